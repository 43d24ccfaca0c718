/*
 * Builds mkiid frames and checks what decode_mkiid does with them: it takes a frame only at an
 * accepted size with a matching CRC, firing GML_MKIID and setting frame and counters, and derives
 * q_acs from the floats; a filter fed steady small errors keeps small RMS values.
 */
package sal.st5k2d;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import sal.xmsg.Xmsg;
import sal.xmsg.XmsgCrc;

/** The checks decode_mkiid makes before it takes a frame. */
class St5k2DataTest {

  /** A frame whose bytes after the states are the given floats (qr, then qd), then zeros. */
  private static Xmsg mkiid(int size, int frame, float... floats) {
    Xmsg xmsg = new Xmsg(size);
    xmsg.encodeU1(8);
    xmsg.encodeU1(17);
    xmsg.encodeU2(0);
    xmsg.encodeU2(0);
    xmsg.encodeU2(frame);
    // Eight zero state bytes come before the floats.
    for (int i = 0; i < 8; i++) {
      xmsg.encodeU1(0);
    }
    for (float f : floats) {
      xmsg.encodeFloat(f);
    }
    while (xmsg.size() < size) {
      xmsg.encodeU1(0);
    }
    // The CRC covers every byte from index 4 to the end, which leaves out its own two bytes, and
    // is stored high byte first at indexes 2 and 3.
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

    data.decode_mkiid(mkiid(174, 7));
    data.decode_mkiid(mkiid(256, 8));
    assertEquals(List.of(St5k2Data.GML_MKIID, St5k2Data.GML_MKIID), fired);
    assertEquals(8, data.frame);

    Xmsg corrupt = mkiid(256, 9);
    // One flipped bit inside the checked span makes the stored CRC mismatch, so the frame is
    // dropped and counted as a CRC error.
    corrupt.data()[100] ^= 1;
    data.decode_mkiid(corrupt);
    // A size of 200 with a valid CRC is also dropped, yet adds no CRC error.
    data.decode_mkiid(mkiid(200, 10));
    assertEquals(2, fired.size());
    assertEquals(8, data.frame);
    assertEquals(1, data.n_crc_errors);
    assertEquals(2, data.n_tlm_decodes);
  }

  @Test
  void theAcsQuaternionFollowsHalfTurnsAndTheIdentity() {
    St5k2Data data = new St5k2Data();
    data.decode_mkiid(mkiid(256, 1, 0f, 0.6f, -0.8f, 0f, 0f, 0f, 0f, 1f));
    assertArrayEquals(new double[] {0, 0.6, -0.8},
        new double[] {data.q_acs.q().x(), data.q_acs.q().y(), data.q_acs.q().z()}, 1e-6);

    // an alignment of 1.05 rad about z, then back, rounds to a trace just above 3
    data.align_z1 = 1.05;
    data.align_z2 = -1.05;
    data.decode_mkiid(mkiid(256, 2, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f));
    assertEquals(1.0, data.q_acs.q4(), 1e-9);
  }

  @Test
  void steadyErrorsHaveAnRmsNearZero() {
    St5k2Data data = new St5k2Data();
    St5k2Filter filter = new St5k2Filter();
    // A constant error of 1e-5 on all three axes; each of the 40 updates must keep every RMS below
    // 1e-3.
    data.error_yaw = data.error_pitch = data.error_roll = 1.0e-5;
    for (int i = 0; i < 40; i++) {
      filter.update(data);
      assertTrue(filter.getYerr() < 1e-3 && filter.getPerr() < 1e-3 && filter.getRerr() < 1e-3,
          "sample " + i + ": " + filter.getYerr());
    }
  }
}
