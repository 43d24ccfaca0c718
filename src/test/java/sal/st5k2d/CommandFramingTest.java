/*
 * Starts St5k2 linked to a pty with -csbf and -ldbr, clicks the Uplink window's Acquire Enable
 * button in each command mode, and reads the tracker end to check the exact bytes sent. Plain mode
 * sends the command text on its own. The CSBF and LDBR modes pad the text to 32 bytes and wrap it
 * in their own header and trailer.
 */
package sal.st5k2d;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import sal.Gui;

/** An uplink button's command, as the other end of the serial port receives it. */
@Timeout(120)
class CommandFramingTest {

  private Process socat;

  @AfterEach
  void stop() {
    socat.destroy();
  }

  @Test
  void plainCsbfAndLdbrFraming() throws Exception {
    File dir = Files.createTempDirectory("pty").toFile();
    socat = Gui.startLinked(dir, "-csbf", "-ldbr");
    File tracker = new File(dir, "tracker");
    JFrame main = Gui.frame(St5k2.title);
    Gui.click(main, "Uplink");
    JButton acquire = Gui.find(Gui.frame("Uplink"), JButton.class,
        b -> b.getText().equals("Acquire Enable"));
    byte[] text = "acquire on\n".getBytes();
    ByteArrayOutputStream payload = new ByteArrayOutputStream();
    payload.write(text);
    // The framed modes pad with spaces to 32 bytes: "acquire on\n" is 11 bytes, followed by 21
    // spaces.
    while (payload.size() < 32) {
      payload.write(' ');
    }
    // The sum of the padded bytes; only its low byte ends the LDBR frame.
    int sum = 0;
    for (byte b : payload.toByteArray()) {
      sum += b;
    }

    // The stream is opened before the first click so that no bytes are missed, and readFully
    // blocks until each frame's full length has arrived.
    try (DataInputStream in = new DataInputStream(new FileInputStream(tracker))) {
      acquire.doClick();
      assertArrayEquals(text, read(in, text.length));

      Gui.click(main, "CSBF Command Mode");
      acquire.doClick();
      ByteArrayOutputStream csbf = new ByteArrayOutputStream();
      // Four header bytes ending with the payload length 32, then the payload, then a 0x03 end
      // byte.
      csbf.write(new byte[] {0x10, 0x00, 0x0C, 32});
      csbf.write(payload.toByteArray());
      csbf.write(0x03);
      assertArrayEquals(csbf.toByteArray(), read(in, csbf.size()));

      Gui.click(main, "LDBR Command Mode");
      acquire.doClick();
      ByteArrayOutputStream ldbr = new ByteArrayOutputStream();
      // Eight header bytes whose seventh is the length 32, then the payload, then the low byte of
      // the sum.
      ldbr.write(new byte[] {(byte) 0xFA, (byte) 0xF3, 0x37, (byte) 0xC8, 0x0C, (byte) 0xF3, 32,
          (byte) 0xDF});
      ldbr.write(payload.toByteArray());
      ldbr.write(sum & 0xff);
      assertArrayEquals(ldbr.toByteArray(), read(in, ldbr.size()));
    }
  }

  private static byte[] read(DataInputStream in, int n) throws Exception {
    byte[] bytes = new byte[n];
    // Throws EOFException if the stream ends before n bytes arrive; a stall is bounded by the
    // class timeout.
    in.readFully(bytes);
    return bytes;
  }
}
