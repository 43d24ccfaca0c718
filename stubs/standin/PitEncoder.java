// Part of the stand-ins for the devices and servers that are not here: encodes an image as the
// route-2 PIT messages that sal.pit.PitClient decodes, for the tracker and PIT server stand-ins.
// Transform none, entropy coder none: each bit plane of each component is one planelet object.
package standin;

import java.io.IOException;

import sal.pit.PitChecksum;
import sal.xmsg.Xmsg;
import sal.xmsg.XmsgCrc;

public class PitEncoder {

  /** Where the encoded messages go. */
  public interface Sender {
    void send(Xmsg xmsg) throws IOException;
  }

  private static final int ROUTE = 2;
  private static final int DEPTH = 8;
  private static final int RECORD = 16384;

  /**
   * Sends an image of 0..255 samples, components[c][y * nx + x]: one component is grey, three
   * are red, green and blue.
   */
  public static void send(Sender out, int nx, int ny, int[][] components) throws IOException {
    int nc = components.length;
    Xmsg header = message(103, 16);
    header.encodeU1(nc == 3 ? 5 : 4);             // file type PPM or PGM
    header.encodeU1(nc == 3 ? 1 : 0);             // colour model RGB or grey
    header.encodeU1(0);                           // transform none
    header.encodeU1(0);                           // normal order
    header.encodeUV(nc);
    header.encodeUV(nx);
    header.encodeUV(ny);
    header.encodeU1(DEPTH);
    out.send(header);

    int quads = ((nx + 1) / 2) * ((ny + 1) / 2);
    byte[] ctrl = new byte[quads];                // the sign bits: all samples are positive
    int ctrlCrc = XmsgCrc.crc32(ctrl, ctrl.length);
    int objectId = 0;
    for (int c = 0; c < nc; c++) {
      Xmsg component = message(97, 8);
      component.encodeUV(c);
      out.send(component);
      Xmsg roi = message(121, 16);
      roi.encodeUV(c);
      roi.encodeUV(DEPTH * nx * ny);
      out.send(roi);
      for (int bit = DEPTH - 1; bit >= 0; bit--, objectId++) {
        byte[] plane = plane(components[c], nx, ny, bit, quads);
        Xmsg object = message(113, 64);
        object.encodeUV(objectId);
        object.encodeUV(c);                       // roi
        object.encodeUV(0);                       // x0, y0, dx, dy
        object.encodeUV(0);
        object.encodeUV(nx);
        object.encodeUV(ny);
        object.encodeUV(c);                       // component
        object.encodeU1(bit << 3 | 1);            // image space, planelet
        for (int buffer = 0; buffer < 2; buffer++) {
          object.encodeUV(quads);                 // allocated, used, entropy codes none
          object.encodeUV(quads);
          object.encodeUV(0);
        }
        object.encodeUV((DEPTH - 1 - bit) * nx * ny);
        out.send(object);
        sendRecords(out, 117, objectId, ctrl);
        sendRecords(out, 118, objectId, plane);
        Xmsg footer = message(112, 16);
        footer.encodeUV(objectId);
        footer.encodeU1(1);
        footer.encodeU4(ctrlCrc);
        footer.encodeU4(XmsgCrc.crc32(plane, plane.length));
        out.send(footer);
      }
      Xmsg footer = message(96, 16);
      footer.encodeUV(c);
      footer.encodeU4(ctrlCrc);
      footer.encodeU4(PitChecksum.pitChecksum(components[c], components[c].length));
      out.send(footer);
    }
    out.send(message(102, 2));
  }

  /** One byte a 2x2 quad: 0x08 top left, 0x04 top right, 0x02 bottom left, 0x01 bottom right. */
  private static byte[] plane(int[] samples, int nx, int ny, int bit, int quads) {
    byte[] plane = new byte[quads];
    int q = 0;
    for (int y = 0; y < ny; y += 2) {
      for (int x = 0; x < nx; x += 2, q++) {
        plane[q] |= bit(samples, nx, ny, x, y, bit) << 3;
        plane[q] |= bit(samples, nx, ny, x + 1, y, bit) << 2;
        plane[q] |= bit(samples, nx, ny, x, y + 1, bit) << 1;
        plane[q] |= bit(samples, nx, ny, x + 1, y + 1, bit);
      }
    }
    return plane;
  }

  private static int bit(int[] samples, int nx, int ny, int x, int y, int bit) {
    return x < nx && y < ny ? (samples[y * nx + x] >> bit) & 1 : 0;
  }

  private static void sendRecords(Sender out, int opcode, int objectId, byte[] bytes)
      throws IOException {
    for (int ix = 0; ix < bytes.length; ix += RECORD) {
      int n = Math.min(RECORD, bytes.length - ix);
      Xmsg record = message(opcode, n + 16);
      record.encodeUV(objectId);
      record.encodeUV(n);
      record.load(bytes, ix, n);
      out.send(record);
    }
  }

  private static Xmsg message(int opcode, int size) {
    Xmsg xmsg = new Xmsg(size);
    xmsg.encodeU1(ROUTE);
    xmsg.encodeU1(opcode);
    return xmsg;
  }
}
