/*
 * Builds GML_MKIID telemetry messages of a chosen size and frame number with a valid CRC, feeds
 * them to St5k2Data.decode_mkiid, and checks which messages are taken, fire a property change and
 * set the frame. A second test holds all three errors steady and checks that St5k2Filter's figures
 * stay small.
 */
package sal.st5k2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import sal.xmsg.Xmsg;
import sal.xmsg.XmsgCrc;

/** The checks decode_mkiid makes before it takes a frame. */
class St5k2DataTest {

  private static Xmsg mkiid(int size, int frame) {
    Xmsg xmsg = new Xmsg(size);
    // Type 8 and id 17, then two CRC bytes that are filled in below, then a zero, then the frame
    // number.
    xmsg.encodeU1(8);
    xmsg.encodeU1(17);
    xmsg.encodeU2(0);
    xmsg.encodeU2(0);
    xmsg.encodeU2(frame);
    while (xmsg.size() < size) {
      xmsg.encodeU1(0);
    }
    // The CRC covers everything after the first four bytes and is stored high byte first, in bytes
    // 2 and 3.
    int crc = XmsgCrc.crcCcitt(xmsg.data(), 4, size - 4);
    xmsg.data()[2] = (byte) (crc >> 8);
    xmsg.data()[3] = (byte) crc;
    return xmsg;
  }

  @Test
  void crcAndSizeDecideWhetherAFrameIsTaken() {
    St5k2Data data = new St5k2Data();
    List<Object> fired = new ArrayList<>();
    data.addPropertyChangeListener(e -> fired.add(e.getPropertyName()));

    // Sizes 174 and 256 are both taken, while size 200 below is not.
    data.decode_mkiid(mkiid(174, 7));
    data.decode_mkiid(mkiid(256, 8));
    assertEquals(List.of(St5k2Data.GML_MKIID, St5k2Data.GML_MKIID), fired);
    assertEquals(8, data.frame);

    Xmsg corrupt = mkiid(256, 9);
    // Flipping one bit after the CRC has been set makes only the CRC check fail.
    corrupt.data()[100] ^= 1;
    data.decode_mkiid(corrupt);
    data.decode_mkiid(mkiid(200, 10));
    assertEquals(2, fired.size());
    assertEquals(8, data.frame);
    assertEquals(1, data.n_crc_errors);
    // Only the two good messages count as decodes; the CRC error and the size-200 message do not.
    assertEquals(2, data.n_tlm_decodes);
  }

  @Test
  void steadyErrorsHaveAnRmsNearZero() {
    St5k2Data data = new St5k2Data();
    St5k2Filter filter = new St5k2Filter();
    // With a constant error of 1e-5 on all three axes, each figure must stay below 1e-3 from the
    // first of the 40 updates on.
    data.error_yaw = data.error_pitch = data.error_roll = 1.0e-5;
    for (int i = 0; i < 40; i++) {
      filter.update(data);
      assertTrue(filter.getYerr() < 1e-3 && filter.getPerr() < 1e-3 && filter.getRerr() < 1e-3,
          "sample " + i + ": " + filter.getYerr());
    }
  }
}
