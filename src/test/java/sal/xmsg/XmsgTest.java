/*
 * Checks that Xmsg framing finds a frame that follows arbitrary text, and that a 256-byte length
 * is written as a two-byte varint and read back.
 */
package sal.xmsg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The framing every log and link rests on. */
class XmsgTest {

  @Test
  void framesAreFoundAfterTextAndLengthsAreVarints() throws Exception {
    Xmsg big = new Xmsg(256);
    for (int i = 0; i < 256; i++) {
      big.encodeU1(i);
    }
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    stream.write("login: ".getBytes());
    big.write(stream);
    byte[] bytes = stream.toByteArray();
    // The frame starts right after the seven text bytes with three marker bytes, then the length
    // 256 as a varint. The low seven bits are 0 and the continue bit is set, giving 0x80, then 256
    // >> 7 = 2 gives 0x02.
    assertArrayEquals(new byte[] {'J', 'W', 'P', (byte) 0x80, 0x02},
        Arrays.copyOfRange(bytes, 7, 12));

    Xmsg read = new Xmsg();
    ByteArrayInputStream in = new ByteArrayInputStream(bytes);
    // read returns the number of bytes it consumed, the leading text included, and -1 once the
    // stream is empty.
    assertEquals(bytes.length, read.read(in));
    assertEquals(256, read.size());
    // data() may be longer than size(), so only the first 256 bytes are compared.
    assertArrayEquals(big.data(), Arrays.copyOf(read.data(), 256));
    assertEquals(-1, read.read(in));
  }
}
