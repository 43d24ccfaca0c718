// Stand-in for the star tracker, a device that is not here. It writes framed Xmsg telemetry to
// stdout (an MKIID and a CACS frame every 100 ms, computed from its own running state), logs each
// command it reads on stdin to stderr, and answers "rama send" with a raw grab, "ramb send" with a
// raw image and "pit" with a PIT image (PitEncoder) of its current star field.
// Usage: java -cp target/classes standin.Tracker [frames]   (stops after that many frames)
package standin;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sal.xmsg.Xmsg;
import sal.xmsg.XmsgCrc;

public class Tracker {

  /** Width and height of the star field, in pixels. */
  static final int NX = 740;
  static final int NY = 460;
  static final int NSTARS = 8;

  private final OutputStream out;
  private final long start = System.currentTimeMillis();
  private int frame = 0;
  private int commandCount = 0;

  Tracker(OutputStream out) {
    this.out = out;
  }

  public static void main(String[] args) throws Exception {
    int frames = args.length > 0 ? Integer.parseInt(args[0]) : Integer.MAX_VALUE;
    Tracker tracker = new Tracker(new BufferedOutputStream(new FileOutputStream(FileDescriptor.out)));
    Thread commands = new Thread(() -> tracker.readCommands(System.in));
    commands.setDaemon(true);
    commands.start();
    for (int i = 0; i < frames; i++) {
      long next = tracker.start + 100L * (i + 1);
      tracker.sendFrame();
      Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
    }
    System.exit(0);
  }

  /** Seconds since the start. */
  private double time() {
    return (System.currentTimeMillis() - start) / 1000.0;
  }

  // ------------------------------------------------------------------ the star field

  /** Star i's position: each star drifts slowly across the field and wraps around. */
  double starX(int i, double t) {
    double x = 60 + 83 * i + (3 + i) * t;
    return x % (NX - 20) + 10;
  }

  double starY(int i, double t) {
    double y = 40 + 51 * ((i * 5) % NSTARS) + (2 + i % 3) * t;
    return y % (NY - 20) + 10;
  }

  int starPeak(int i) {
    return 60 + 20 * i;
  }

  int bias(double t) {
    return 20 + (int) (3 * Math.sin(t / 7));
  }

  /** The field's brightness at a pixel: the bias plus a Gaussian blob for each star. */
  int pixel(double t, double px, double py) {
    double v = bias(t);
    for (int i = 0; i < NSTARS; i++) {
      double dx = px - starX(i, t);
      double dy = py - starY(i, t);
      double r2 = dx * dx + dy * dy;
      if (r2 < 100) {
        v += (starPeak(i) - bias(t)) * Math.exp(-r2 / 2.25);
      }
    }
    return Math.min(255, (int) v);
  }

  /** The star field, one byte a pixel, row by row, taking every step-th pixel. */
  byte[] field(int step) {
    double t = time();
    int nx = NX / step;
    int ny = NY / step;
    byte[] image = new byte[nx * ny];
    for (int y = 0; y < ny; y++) {
      for (int x = 0; x < nx; x++) {
        image[y * nx + x] = (byte) pixel(t, x * step, y * step);
      }
    }
    return image;
  }

  /** A target record: F4 x, F4 y, U1 peak, U1 bias, U2 flux, then the 7x7 box if asked. */
  private void encodeTarget(Xmsg xmsg, int i, double t, boolean box) {
    double sx = starX(i, t);
    double sy = starY(i, t);
    xmsg.encodeFloat((float) sx);
    xmsg.encodeFloat((float) sy);
    xmsg.encodeU1(starPeak(i));
    xmsg.encodeU1(bias(t));
    // flux = 2 pi sigma^2 (peak - bias), sigma = 1.06 pixels
    xmsg.encodeU2((int) (2 * Math.PI * 1.125 * (starPeak(i) - bias(t))));
    if (box) {
      for (int y = 0; y < 7; y++) {
        for (int x = 0; x < 7; x++) {
          xmsg.encodeU1(pixel(t, Math.round(sx) + x - 3, Math.round(sy) + y - 3));
        }
      }
    }
  }

  // ------------------------------------------------------------------ telemetry

  /** The eight state bytes that MKIID and CACS frames share, at bytes 8 to 15. */
  private void encodeStates(Xmsg xmsg) {
    xmsg.encodeU1((frame / 40) % 5);                  // cacs_state 0..4
    xmsg.encodeU1((frame / 30) % 5);                  // st5k_state 0..4
    xmsg.encodeU1((frame / 20) % 9);                  // lis_state 0..8
    xmsg.encodeU1((frame / 25) % 5);                  // pit_state 0..4
    xmsg.encodeU1(NSTARS);                            // ntrk
    xmsg.encodeU1(0x22 | (frame / 10) % 2);           // sibs
    xmsg.encodeU1(0x62 | ((frame / 16) % 2) << 4);    // dibs
    xmsg.encodeU1(0x20 | ((frame / 5) % 2) << 4);     // dobs: ACS locked, heartbeat
  }

  /** Fills in the CRC of bytes 4 to the end at bytes 2 and 3. */
  private static void setCrc(Xmsg xmsg) {
    int crc = XmsgCrc.crcCcitt(xmsg.data(), 4, xmsg.size() - 4);
    xmsg.data()[2] = (byte) (crc >> 8);
    xmsg.data()[3] = (byte) crc;
  }

  private void encodeHeader(Xmsg xmsg, int route, int opcode) {
    xmsg.encodeU1(route);
    xmsg.encodeU1(opcode);
    xmsg.encodeU2(0);          // CRC, set at the end
    xmsg.encodeU1(1);          // tracker id
    xmsg.encodeU1(0);
    xmsg.encodeU2(frame);
  }

  /** The 256-byte MKIID frame (route 8, opcode 17). */
  Xmsg mkiid() {
    double t = time();
    int k = frame % 8;
    Xmsg xmsg = new Xmsg(256);
    encodeHeader(xmsg, 8, 17);
    encodeStates(xmsg);
    // qr: the attitude turns slowly about the boresight; qd: a small wobble
    double a = 0.01 * t;
    encodeQuaternion(xmsg, 0, 0, Math.sin(a / 2), Math.cos(a / 2));
    double e = 2e-5 * Math.sin(t);
    encodeQuaternion(xmsg, Math.sin(e / 2), Math.sin(e / 4), 0, Math.cos(e / 2));
    xmsg.encodeU4((int) (System.currentTimeMillis() / 1000));        // clock
    xmsg.encodeU4((1 << 8) * ((frame / 5) % 2) | 0x0000ff | 1 << 9 | 1 << 10 | 1 << 15 | 1 << 18);
    xmsg.encodeU2(1 | (frame % 50 < 10 ? 1 << 7 : 0));               // rama
    xmsg.encodeU2(1);                                                  // ramb
    xmsg.encodeU1((frame / 15) % 5);                                   // acq_state
    int[] gige = {frame % 256, 1, 20, 10, 5, 1, 0, 3};
    xmsg.encodeU1(gige[k]);
    xmsg.encodeU2((int) (System.currentTimeMillis() % 1000));          // msec
    xmsg.encodeU1(0x41);                                               // csr1
    xmsg.encodeU1(0x04);                                               // csr2
    xmsg.encodeU1(k + frame / 100);                                    // wid_counts[k]
    xmsg.encodeU1(0x10 << (k % 4));                                    // gcr .. gpor
    for (int i = 0; i < 4; i++) {
      xmsg.encodeS2((int) (1000 * Math.sin(t / 3 + i)));             // dac
    }
    xmsg.encodeFloat((float) (5.5 + 0.2 * Math.sin(t / 5)));         // mag
    double[][] adc = {
        {28, 0, 50}, {0.8, 0, 2.5}, {5, 0, 10}, {12, 0, 24}, {-12, 0, -24}, {25, -40, 85},
        {27, -40, 85}, {30, -40, 85}, {32, -40, 85}, {1, 6, -6}, {-1, 6, -6}, {0.5, 6, -6},
        {3.3, 0, 5}, {0.4, 12, -12}, {0.2, 1.2, -1.2}, {0.1, 1.2, -1.2}};
    for (int ch : new int[] {k, 8 + k}) {
      double v = adc[ch][0] * (1 + 0.01 * Math.sin(t + ch));
      xmsg.encodeU2((int) (4095 * (v - adc[ch][1]) / (adc[ch][2] - adc[ch][1])));
    }
    int[] u84 = {50, 10, 4, 1, frame % 256, 1, 3, NSTARS};
    xmsg.encodeU1(u84[k]);
    int[] u85 = {5, 23, 2, 3, NSTARS, 12, commandCount % 256, 40};
    xmsg.encodeU1(u85[k]);
    if (k == 4) {
      xmsg.encodeU1(bias(t));                                          // mean
      xmsg.encodeU1(35);                                               // sigma in tenths
    } else {
      int[] u86 = {frame % 1000, 42, 900, 120, 0, 700, frame % 65536, 0};
      xmsg.encodeU2(u86[k]);
    }
    double arcsec = Math.PI / 648000;
    double[] f88 = {1.5, 90 * 3600 * arcsec, -0.5, 0, 0, 0, 7.0, 0};
    xmsg.encodeFloat((float) f88[k]);
    double[] f92 = {10 * arcsec, -5 * arcsec, 2 * arcsec, 1.2 + a, 0.3, 0.1, 3 * arcsec, -4 * arcsec};
    xmsg.encodeFloat((float) f92[k]);
    int ref = frame % 32 % NSTARS;
    encodeTarget(xmsg, ref, t, false);                                 // tref
    xmsg.encodeU2(1000 + ref);                                         // id
    xmsg.encodeU2(5 + ref);                                            // votes
    encodeTarget(xmsg, k, t, true);                                    // tnow[k] and box
    xmsg.encodeU1(1);                                                  // status: tracking
    xmsg.encodeU2(starPeak(k) - bias(t));                              // ampl
    xmsg.encodeFloat(2.5f);                                            // fwhm
    xmsg.encodeU4(0);                                                  // unused
    encodeTarget(xmsg, (8 + frame % 24) % NSTARS, t, true);            // tnow[8 + frame % 24]
    xmsg.encodeU1(1);
    xmsg.encodeU2(starPeak((8 + frame % 24) % NSTARS) - bias(t));
    xmsg.encodeFloat(2.5f);
    switch (k) {
      case 0: xmsg.encodeU4(12000); break;                                      // scat_size
      case 1: xmsg.encodeU4((int) (start / 1000) - 86400); break;               // scat_time
      case 2: xmsg.encodeU4(48000); break;                                      // tcat_size
      case 3: xmsg.encodeU4((int) (start / 1000) - 86400); break;               // tcat_time
      case 4: xmsg.encodeU2(0x1234); xmsg.encodeU2(0xabcd); break;              // catalog CRCs
      case 5: xmsg.encodeFloat((float) (1.2 + a)); break;                       // cone_ra
      case 6: xmsg.encodeFloat(0.3f); break;                                    // cone_dec
      default: xmsg.encodeFloat((float) (10 * Math.PI / 180)); break;          // cone_radius
    }
    setCrc(xmsg);
    return xmsg;
  }

  private static void encodeQuaternion(Xmsg xmsg, double q1, double q2, double q3, double q4) {
    xmsg.encodeFloat((float) q1);
    xmsg.encodeFloat((float) q2);
    xmsg.encodeFloat((float) q3);
    xmsg.encodeFloat((float) q4);
  }

  /** The 48-byte CACS frame (route 10, opcode 16): the ACS quaternion as doubles. */
  Xmsg cacs() {
    double a = 0.01 * time();
    Xmsg xmsg = new Xmsg(48);
    encodeHeader(xmsg, 10, 16);
    encodeStates(xmsg);
    xmsg.encodeDouble(0);
    xmsg.encodeDouble(0);
    xmsg.encodeDouble(Math.sin(a / 2));
    xmsg.encodeDouble(Math.cos(a / 2));
    setCrc(xmsg);
    return xmsg;
  }

  void sendFrame() throws IOException {
    send(mkiid());
    send(cacs());
    frame = (frame + 1) % 65536;
  }

  synchronized void send(Xmsg xmsg) throws IOException {
    xmsg.write(out);
    out.flush();
  }

  /** Sends data as route 8 messages: first, continue and end opcodes, a row a message. */
  void sendDump(int first, byte[] data, int row) throws IOException {
    for (int ix = 0; ix < data.length; ix += row) {
      Xmsg xmsg = new Xmsg(row + 2);
      xmsg.encodeU1(8);
      xmsg.encodeU1(ix == 0 ? first : first + 1);
      xmsg.load(data, ix, row);
      send(xmsg);
    }
    send(new Xmsg(8, first + 2));
  }

  // ------------------------------------------------------------------ commands

  /** Reads commands until stdin ends: plain text lines, or CSBF or LDBR framed ones. */
  void readCommands(InputStream in) {
    try {
      int b;
      while ((b = in.read()) >= 0) {
        byte[] header;
        int length;
        if (b == 0x10) {                       // CSBF: DLE 00 0C length, text, ETX
          header = readHeader(in, b, 4);
          length = header[3] & 0xff;
        } else if ((b & 0xff) == 0xFA) {       // LDBR: FA F3 37 C8 0C F3 length ~length, text, sum
          header = readHeader(in, b, 8);
          length = header[6] & 0xff;
        } else {
          header = null;
          length = 0;
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        if (header == null) {
          while (b >= 0 && b != '\n') {
            text.write(b);
            b = in.read();
          }
        } else {
          text.write(in.readNBytes(length));
          in.read();                           // ETX or checksum
        }
        String command = text.toString().trim();
        StringBuilder log = new StringBuilder();
        if (header != null) {
          for (byte h : header) {
            log.append(String.format("%02X ", h & 0xff));
          }
        }
        System.err.println("command: " + log + command);
        commandCount++;
        execute(command);
      }
    } catch (IOException e) {
      System.err.println("command: " + e);
    }
  }

  private static byte[] readHeader(InputStream in, int first, int n) throws IOException {
    byte[] header = new byte[n];
    header[0] = (byte) first;
    in.readNBytes(header, 1, n - 1);
    return header;
  }

  void execute(String command) throws IOException {
    if (command.equals("rama send")) {
      sendDump(10, field(4), NX / 4);
    } else if (command.equals("ramb send")) {
      sendDump(13, field(1), NX);
    } else if (command.equals("pit")) {
      byte[] field = field(1);
      int[] samples = new int[field.length];
      for (int i = 0; i < field.length; i++) {
        samples[i] = field[i] & 0xff;
      }
      PitEncoder.send(this::send, NX, NY, new int[][] {samples});
    }
  }
}
