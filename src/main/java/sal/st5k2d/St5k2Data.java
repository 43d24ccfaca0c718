/*
 * Holds the latest star tracker telemetry in public fields and refreshes them from four Xmsg
 * packet kinds. decode_mkii, decode_mkiid, decode_cacs and decode_hrtb each rewind the message and
 * check its size, rcode and pcode before storing fields, and all but decode_mkii also check a CRC.
 * Many slow values are commutated: each packet carries one slot chosen by frame%8, so a full set
 * builds up over eight frames. decode_mkii and decode_mkiid combine stored angles and quaternions
 * into q_acs. Each successful decode fires its GML_ property change with this object as new value,
 * and summarize writes a text report of the stored fields.
 */
package sal.st5k2d;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JLabel;

import sal.astro.Angle;
import sal.astro.EulerAngles;
import sal.astro.Matrix;
import sal.astro.Quaternion;
import sal.util.Format;
import sal.util.PropertyChangeProducer;
import sal.xmsg.Xmsg;
import sal.xmsg.XmsgCrc;

public class St5k2Data implements PropertyChangeProducer {
  /**
   * Property names fired after each decoder succeeds; the old value passed is always null, so
   * PropertyChangeSupport delivers every event even though the new value is the same instance each
   * time.
   */
  public static final String GML_MKII =    "st5k2data-mkii";
  public static final String GML_MKIID =   "st5k2data-mkiid";
  public static final String GML_CACS =    "st5k2data-cacs";
  public static final String GML_HRTB  =   "st5k2data-hrtb";
  
  public static final double PX = 0.0084;
  public static final double PY = 0.0098;
  public static final double SCALE = 4127.77;
  
  /**
   * version_major and version_minor arrive in separate commutated slots of decode_mkiid; version
   * is recomputed from them only when the minor slot arrives.
   */
  public int version_major;
  public int version_minor; 
  public double version;
  public int tracker_id;
  public int head;
  public int base;
  public int rcode;
  public int pcode;
  public int frame;
  /**
   * clock is treated as seconds and turned into milliseconds in summarize; msec is a separate
   * 16-bit field read by decode_mkiid.
   */
  public int clock;
  public int msec;
  
  public int csr1;
  public int csr2;
  public int csr3;
  public int sibs;
  public int dibs;
  public int dobs;
  /**
   * Four signed 16-bit values, all four refreshed in every telemetry packet, unlike the ADC
   * channels.
   */
  public int[] dac = new int[4];
  /**
   * Sixteen channels, of which only two get a fresh raw value per telemetry packet: adc[frame%8]
   * and adc[8+frame%8].
   */
  public St5k2Adc[] adc = new St5k2Adc[16];
  public int icr;
  public int ipr;
  public int gpor;
  public int gcr;
  public int gbpr;
  public int gir;
  public int gpr;
  public int status;
  public int rama_status;
  public int ramb_status;
  public int iram_status;
  public int gram_status;
  public int cacs_state;
  public int st5k_state;
  public int acq_state;
  public int lis_state;
  public int pit_state;
  public int command_count = 0;
  public int message_count = 0;
  public int disk_usage = 0;
  public int nframes;
  public int shutter;
  public int cgain;
  public int track_start;
  public int track_count;
  public int track_target;
  public int nacq;
  public int ntrk;
  public int gige_frame_count;
  public int gige_binning;
  public int gige_etime;
  public int gige_gain;
  public int gige_offset;
  public int gige_gamma;
  public int gige_nirmode;
  public double align_z1;
  public double align_x;
  public double align_z2;
  public double shim_yaw;
  public double shim_pitch;
  public double shim_roll;
  public double window_yaw;
  public double window_pitch;
  public double window_roll;
  public double window_mag;
  public int mz;
  public int m0;
  public double target_ra;
  public double target_dec;
  public double target_roll;
  public double guide_yaw;
  public double guide_pitch;
  public double error_yaw;
  public double error_pitch;
  public double error_roll;
  /**
   * Updated by decode_mkiid while bit 0x20 of dobs is set, and reset when tracking starts.
   */
  public St5k2Filter st5k2Filter = new St5k2Filter();
  public double acs_yaw;
  public double acs_pitch;
  public double acs_roll;
  public double mag;
  /**
   * qr, qd and q_acs are replaced by new objects on each decode rather than changed in place, so a
   * listener holding an older reference keeps the older value.
   */
  public Quaternion qr = new Quaternion();
  public Quaternion qd = new Quaternion();
  public Quaternion q_acs = new Quaternion();
  /**
   * q1..q4 are filled one per packet by decode_mkii in slots 0 to 3 and combined into qr at slot
   * 3; decode_mkiid uses locals of the same names and leaves these fields alone.
   */
  public double q1;
  public double q2;
  public double q3;
  public double q4;
  public double qe;
  public double scale;
  public int tcount;
  public int nxtabs;
  public int ngood;
  public int mean;
  public double sigma;
  public int blobsize;
  public int blobflux;
  public int lis_scat_size;
  public int lis_scat_time;
  public int lis_scat_crc;
  public int lis_tcat_size;
  public int lis_tcat_time;
  public int lis_tcat_crc;
  public double lis_cone_ra;
  public double lis_cone_dec;
  public double lis_cone_radius;
  /**
   * tref is indexed by frame%32. tnow[0..7] rotate with frame%8, and tnow[8..31] with 8+frame%24
   * in 256-byte decode_mkiid packets, while decode_hrtb fills tnow[0..7] at once.
   */
  public St5k2Target[] tref = new St5k2Target[32];
  public St5k2Target[] tnow = new St5k2Target[32];
  /**
   * The decoders write only indices 0 to 7 (by frame%8) and 9 (slot 7 of the gige byte).
   */
  public int[] wid_counts = new int[16];
  /**
   * Length of the last packet given to decode_mkiid, stored before its size check, so rejected
   * lengths show here too.
   */
  public int size = 0;
  /**
   * Counters of successful decodes per packet kind and of CRC mismatches; a packet rejected for
   * size, rcode or pcode is counted nowhere.
   */
  public int n_tlm_decodes = 0;
  public int n_acs_decodes = 0;
  public int n_hrtb_decodes = 0;
  public int n_crc_errors = 0;
  
  //-------------------------------------------------------- State attributes
  private static final int TRK_OFF = 0;
  /**
   * trk_state moves from TRK_OFF to TRK_NEW on the first decode_mkiid packet with dobs bit 0x20
   * set, to TRK_ON on the next, and back to TRK_OFF whenever the bit is clear.
   */
  private static final int TRK_NEW = 1;
  private static final int TRK_ON = 2;
  private int trk_state = TRK_OFF;
  public boolean new_track = false;            // set when tracking has just started
  /**
   * frag8 and frag24 are loaded with 7 and 23 when tracking starts and then count down by one per
   * tracked packet once TRK_ON is reached, stopping at 0.
   */
  public int frag8 = 0;
  public int frag24 = 0;
  
  //------------------------------------------------------------- Constructor
  public St5k2Data() {
    // Every target slot is filled so the decoders can index any of the 32 without meeting null.
    for (int i = 0; i < 32; i++) {
      tref[i] = new St5k2Target();
      tnow[i] = new St5k2Target();
    }
    // The channel order must match decode_mkiid's alarm grading: 0 input voltage, 1 input current,
    // 2 to 4 supply rails, 5 to 8 temperatures.
    adc[0] = new St5k2Adc(0.0, 50.0, "V");
    adc[1] = new St5k2Adc(0.0, 2.5, 3, "A");
    adc[2] = new St5k2Adc(0.0, 10.0, "V");
    adc[3] = new St5k2Adc(0.0, 24.0, "V");
    adc[4] = new St5k2Adc(0.0,-24.0, "V");
    adc[5] = new St5k2Adc(-40.0, 85.0, 1, "C");
    adc[6] = new St5k2Adc(-40.0, 85.0, 1, "C");
    adc[7] = new St5k2Adc(-40.0, 85.0, 1, "C");
    adc[8] = new St5k2Adc(-40.0, 85.0, 1, "C");
    adc[9] = new St5k2Adc(6.0, -6.0, "V");
    adc[10] = new St5k2Adc(6.0, -6.0, "V");
    adc[11] = new St5k2Adc(6.0, -6.0, "V");
    adc[12] = new St5k2Adc(0.0, 5.0, "V");
    adc[13] = new St5k2Adc(12.0, -12.0, 3, "A");
    adc[14] = new St5k2Adc(1.2, -1.2, 3, "A");
    adc[15] = new St5k2Adc(1.2, -1.2, 3, "A");
  }
  
  /**
   * Builds the report line by line, printing each line to standard output and appending it to a
   * buffer that is written to fileWriter in one call at the end. The writer is neither flushed nor
   * closed here, and an IOException is printed instead of thrown.
   */
  public void summarize(FileWriter fileWriter) {
    System.out.println("ST5000 summary");
    Date date = new Date();
    SimpleDateFormat df = new SimpleDateFormat("yyyy MMM dd HH:mm:ss");
    DecimalFormat myFormatter = new DecimalFormat();
    StringBuffer sb = new StringBuffer();

    String s = (new StringBuffer(" GUI Version: ")).append(St5k2.title).toString();
    System.out.println(s);
    sb.append(s + "\n");
    // The firmware line is left out until version is above 0, which it only becomes once
    // decode_mkiid has computed it.
    if (version > 0.) {
      myFormatter.applyPattern("0.00");
      s = (new StringBuffer("    Firmware: ")).append(myFormatter.format(version)).toString();
      System.out.println(s);
      sb.append(s + "\n");
    }
    sb.append("\n");
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    // The formatter still has the default zone at this point, so this time is shown in the JVM's
    // zone; the zone is switched to GMT just below for the telemetry times.
    s = (new StringBuffer("Summary Time: ")).append(df.format(cal.getTime())).toString();
    System.out.println(s);
    sb.append(s + "\n");
    df.setTimeZone(TimeZone.getTimeZone("GMT"));
    // clock and the catalog times are seconds; multiplying by 1000L in long arithmetic gives
    // milliseconds without int overflow, e.g. 1000000000 s becomes 1000000000000 ms.
    date.setTime(clock * 1000L);
    s = (new StringBuffer("    RTC Time: ")).append(df.format(date)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    s = (new StringBuffer("       Frame: ")).append(Integer.toString(frame)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    sb.append("\n");
    s = (new StringBuffer("Head: ")).append(Integer.toString(head)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    s = (new StringBuffer("Base: ")).append(Integer.toString(base)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    sb.append("\n");
    s = (new StringBuffer("    Star Catalog Size: ")).append(Integer.toString(lis_scat_size)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    date.setTime(lis_scat_time * 1000L);
    df.setTimeZone(TimeZone.getTimeZone("GMT"));
    s = (new StringBuffer("    Star Catalog Time: ")).append(df.format(date)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    s = (new StringBuffer("     Star Catalog CRC: ")).append(Format.xfmt(lis_scat_crc, 4)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    sb.append("\n");
    s = (new StringBuffer("Triangle Catalog Size: ")).append(Integer.toString(lis_tcat_size)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    date.setTime(lis_tcat_time * 1000L);
    df.setTimeZone(TimeZone.getTimeZone("GMT"));
    s = (new StringBuffer("Triangle Catalog Time: ")).append(df.format(date)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    s = (new StringBuffer(" Triangle Catalog CRC: ")).append(Format.xfmt(lis_tcat_crc, 4)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    sb.append("\n");
    // One Angle is reused for the catalog cone values, with setRange called again for each of
    // them.
    Angle r = new Angle(0.);
    r.setRadians(lis_cone_ra);
    r.setRange(0., 1);
    s = (new StringBuffer("      Catalog Trim RA: ")).append(r.toHMS(3)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    r.setRadians(lis_cone_dec);
    r.setRange(-0.5, 1);
    s = (new StringBuffer("     Catalog Trim Dec: ")).append(r.toDMS(3)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    r.setRadians(lis_cone_radius);
    r.setRange(0., 1);
    s = (new StringBuffer("  Catalog Trim Radius: ")).append(Format.ffmt(r.getDegrees(), 4, 0)).append("D").toString();
    System.out.println(s);
    sb.append(s + "\n");
    sb.append("\n");
    // Guide, align, shim and target roll all share the (-0.5, 1) range. Only target RA switches to
    // (0, 1), and target Dec switches back before roll is formatted.
    r = new Angle(0.);
    r.setRange(-0.5, 1);
    r.setRadians(guide_yaw);
    s = (new StringBuffer("  Guide Yaw: ")).append(r.toDMS(3)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    r.setRadians(guide_pitch);
    s = (new StringBuffer("Guide Pitch: ")).append(r.toDMS(3)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    sb.append("\n");
    r = new Angle(0.);
    r.setRange(-0.5, 1);
    r.setRadians(align_z1);
    s = (new StringBuffer("   Align Z1: ")).append(r.toDMS(3)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    r.setRadians(align_x);
    s = (new StringBuffer("    Align X: ")).append(r.toDMS(3)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    r.setRadians(align_z2);
    s = (new StringBuffer("   Align Z2: ")).append(r.toDMS(3)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    sb.append("\n");
    r.setRadians(shim_yaw);
    s = (new StringBuffer("   Shim Yaw: ")).append(r.toDMS(3)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    r.setRadians(shim_pitch);
    s = (new StringBuffer(" Shim Pitch: ")).append(r.toDMS(3)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    r.setRadians(shim_roll);
    s = (new StringBuffer("  Shim Roll: ")).append(r.toDMS(3)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    sb.append("\n");
    r.setRadians(target_ra);
    r.setRange(0., 1);
    s = (new StringBuffer("  Target RA: ")).append(r.toHMS(3)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    r.setRadians(target_dec);
    r.setRange(-0.5, 1);
    s = (new StringBuffer(" Target Dec: ")).append(r.toDMS(3)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    r.setRadians(target_roll);
    s = (new StringBuffer("Target Roll: ")).append(r.toDMS(3)).toString();
    System.out.println(s);
    sb.append(s + "\n");
    try {
      fileWriter.write(sb.toString());
    } catch (IOException e) {
      System.out.println((new StringBuffer(String.valueOf(getClass().getName())))
          .append(": ").append(e).toString());
    }
  }

  /**
   * Decodes a fixed 153-byte packet whose first two bytes must be rcode 8 and pcode 0, with no
   * CRC. Every read, including the skip in slot 7, must stay in order, or all later fields shift.
   */
  public void decode_mkii(Xmsg xmsg) {
    xmsg.rewind();
    // Other sizes are logged and ignored. A wrong rcode or pcode returns without a message but
    // leaves the bad byte stored in rcode or pcode.
    if (xmsg.size() != 153) {
      System.out.println((new StringBuffer(String.valueOf(getClass().getName())))
          .append(".decode_mkii: bad size: ").append(xmsg.size()).toString());
      return;
    }
    rcode = xmsg.decodeU1();
    if (rcode != 8) {
      return;
    }
    pcode = xmsg.decodeU1();
    if (pcode != 0) {
      return;
    }
    frame = xmsg.decodeU2();
    clock = xmsg.decodeU4();

    csr1 = xmsg.decodeU1();
    csr2 = xmsg.decodeU1();
    dibs = xmsg.decodeU1();
    dobs = xmsg.decodeU1();

    // frame%8 picks which two ADC channels this packet refreshes, e.g. frame 13 gives 13%8 = 5, so
    // adc[5] and adc[13].
    adc[0+frame%8].setRaw(xmsg.decodeU2());
    adc[8+frame%8].setRaw(xmsg.decodeU2());
    for (int i = 0; i < 4; i++) {
      dac[i] = xmsg.decodeS2();
    }
    status = xmsg.decodeU4();
    rama_status = xmsg.decodeU2();
    ramb_status = xmsg.decodeU2();
    acq_state = xmsg.decodeU1();
    lis_state = xmsg.decodeU1();
    pit_state = xmsg.decodeU1();

    // Commutated slots: each switch reads the one value chosen by frame%8, so frame 13 fills
    // track_target, window_roll, shim_yaw and scale, and all other slot fields keep their last
    // values.
    switch (frame%8) {
      case 0: nframes = xmsg.decodeU1(); break;
      case 1: shutter = xmsg.decodeU1(); break;
      case 2: cgain = xmsg.decodeU1(); break;
      case 3: track_start = xmsg.decodeU1(); break;
      case 4: track_count = xmsg.decodeU1(); break;
      case 5: track_target = xmsg.decodeU1(); break;
      case 6: nacq = xmsg.decodeU1(); break;
      case 7: ntrk = xmsg.decodeU1(); break;
      default: break;
    }
    
    switch (frame%8) {
      case 0: align_z1 = xmsg.decodeFloat(); break;
      case 1: align_x = xmsg.decodeFloat(); break;
      case 2: align_z2 = xmsg.decodeFloat(); break;
      case 3: window_yaw = xmsg.decodeFloat(); break;
      case 4: window_pitch = xmsg.decodeFloat(); break;
      case 5: window_roll = xmsg.decodeFloat(); break;
      case 6: window_mag = xmsg.decodeFloat(); break;
      // Slot 7 carries the two 16-bit values mz and m0 in place of a float.
      case 7: mz = xmsg.decodeU2(); m0 = xmsg.decodeU2(); break;
      default: break;
    }
    
    switch (frame%8) {
      case 0: target_ra = xmsg.decodeFloat(); break;
      case 1: target_dec = xmsg.decodeFloat(); break;
      case 2: target_roll = xmsg.decodeFloat(); break;
      case 3: guide_yaw = xmsg.decodeFloat(); break;
      case 4: guide_pitch = xmsg.decodeFloat(); break;
      case 5: shim_yaw = xmsg.decodeFloat(); break;
      case 6: shim_pitch = xmsg.decodeFloat(); break;
      case 7: shim_roll = xmsg.decodeFloat(); break;
      default: break;
    }
    
    error_yaw = xmsg.decodeFloat();
    error_pitch = xmsg.decodeFloat();
    error_roll = xmsg.decodeFloat();
    
    acs_yaw = xmsg.decodeFloat();
    acs_pitch = xmsg.decodeFloat();
    acs_roll = xmsg.decodeFloat();

    mag = xmsg.decodeFloat();
    // qr is rebuilt only in slot 3, from q1..q4 as left by the slot 0 to 2 packets and this one,
    // so it combines components from four successive frames.
    switch (frame%8) {
      case 0: q1 = xmsg.decodeFloat(); break;
      case 1: q2 = xmsg.decodeFloat(); break;
      case 2: q3 = xmsg.decodeFloat(); break;
      case 3: q4 = xmsg.decodeFloat(); 
              qr = new Quaternion(q1, q2, q3, q4); break;
      case 4: qe = xmsg.decodeFloat(); break;
      case 5: scale = xmsg.decodeFloat(); break;
      case 6: tcount = xmsg.decodeU2();
              nxtabs = xmsg.decodeU2(); break;
      case 7: xmsg.skip(4); break;
      default: break;
    }
    // tref cycles over 32 slots and tnow over 8, e.g. frame 13 fills tref[13] and tnow[5]; the box
    // is a 49-byte block read right after the current target.
    tref[frame%32].decode_target(xmsg);
    tref[frame%32].id = xmsg.decodeU2();
    tref[frame%32].votes = xmsg.decodeU2();
    tnow[frame%8].decode_target(xmsg);
    tnow[frame%8].box = xmsg.getBytes(49);

    // qd is derived here from the error angles rather than decoded. The shim and align angles used
    // below may date from earlier packets, since each arrives only in its own slot.
    Matrix Ar = new Matrix(qr);
    EulerAngles ea = new EulerAngles(0, error_yaw, error_pitch, error_roll);
    
    Matrix Ad = new Matrix(ea);
    qd = new Quaternion(Ad);
    
    ea = new EulerAngles(0, shim_yaw, shim_pitch, shim_roll);
    Matrix As = new Matrix(ea);
    
    ea = new EulerAngles(10, align_z1, align_x, align_z2);
    Matrix Am = new Matrix(ea);
    
    // A = Am·As·Ad·Ar: each factor is multiplied on the left in turn, so Ar acts first and Am
    // last; reordering the steps changes q_acs.
    Matrix A = new Matrix(1.);
    A = Ar.times(A);
    A = Ad.times(A);
    A = As.times(A);
    A = Am.times(A);
    q_acs = new Quaternion(A);
    
    // Counted and announced only after every field is stored, so listeners see the whole packet.
    n_tlm_decodes++;
    changes.firePropertyChange(GML_MKII, null, this);    
  }

  /**
   * Decodes the main telemetry packet of 174 or 256 bytes with rcode 8 and pcode 17, with its CRC
   * checked. Only the 256-byte form carries the status byte, amplitude, fwhm, second target and
   * catalog fields, chosen by the size tests below.
   */
  public void decode_mkiid(Xmsg xmsg) {
    String name = (new StringBuffer(String.valueOf(getClass().getName()))).append(".decode_mkiid: ").toString();
    xmsg.rewind();
    size = xmsg.size();
    if (xmsg.size() != 174 && xmsg.size() != 256) {
      System.out.println((new StringBuffer(String.valueOf(name)))
          .append(" bad size: ").append(xmsg.size()).toString());
      return;
    }

    rcode = xmsg.decodeU1();
    if (rcode != 8) {
      System.out.println((new StringBuffer(String.valueOf(name)))
          .append(" bad rcode: ").append(rcode).toString());
      return;
    }
    
    pcode = xmsg.decodeU1();
    if (pcode != 17) {
      System.out.println((new StringBuffer(String.valueOf(name)))
          .append(" bad pcode: ").append(pcode).toString());
      return;
    }
    
    // the crc covers everything after the 4-byte header
    int old_crc = xmsg.decodeU2();
    // For a 256-byte packet the CRC runs over 252 bytes. On a mismatch nothing after the header is
    // stored, and frame still holds the previous packet's value, which is what the message prints.
    int new_crc = XmsgCrc.crcCcitt(xmsg.data(), 4, xmsg.size()-4);
    if (new_crc != old_crc) {
      System.out.println((new StringBuffer(String.valueOf(name)))
        .append("crc fail: last frame: ").append(frame).toString());
      System.out.println((new StringBuffer(String.valueOf(name)))
        .append("old_crc: ").append(Format.xfmt(old_crc, 8)).toString());
      System.out.println((new StringBuffer(String.valueOf(name)))
        .append("new_crc: ").append(Format.xfmt(new_crc, 8)).toString());
      n_crc_errors++;
      return;
    }
    
    tracker_id = xmsg.decodeU1();
    xmsg.skip(1);
    frame = xmsg.decodeU2();
    cacs_state = xmsg.decodeU1();
    st5k_state = xmsg.decodeU1();
    lis_state = xmsg.decodeU1();
    pit_state = xmsg.decodeU1();
    ntrk = xmsg.decodeU1();
    sibs = xmsg.decodeU1();
    dibs = xmsg.decodeU1();
    dobs = xmsg.decodeU1();

    // These q1..q4 are locals that shadow the fields, so the fields used by decode_mkii are not
    // changed; qr and qd both come straight from the packet here.
    double q1 = xmsg.decodeFloat();
    double q2 = xmsg.decodeFloat();
    double q3 = xmsg.decodeFloat();
    double q4 = xmsg.decodeFloat();
    qr = new Quaternion(q1, q2, q3, q4);

    q1 = xmsg.decodeFloat();
    q2 = xmsg.decodeFloat();
    q3 = xmsg.decodeFloat();
    q4 = xmsg.decodeFloat();
    qd = new Quaternion(q1, q2, q3, q4);

    clock = xmsg.decodeU4();
    status = xmsg.decodeU4();
    
    // The error angles are taken from qd as phi, theta and psi.
    EulerAngles ea = new EulerAngles(0, qd);
    error_yaw = ea.phi();
    error_pitch = ea.theta();
    error_roll = ea.psi();

    // The filter reads this object, so it sees the error angles just computed. It runs before the
    // tracking state machine at the end, so on the first tracked packet it is updated and then
    // reset.
    if ((dobs & 0x20) != 0) {
      st5k2Filter.update(this);
    }
    
    // The attitude below uses guide, shim, align, target and track_target values stored before
    // this packet, because this packet's slots for them are decoded further down.
    Matrix Ar = new Matrix(qr);
    Matrix Ad = new Matrix(qd);
    
    ea = new EulerAngles(0, guide_yaw, guide_pitch, 0.);
    Matrix Ag = new Matrix(ea);

    ea = new EulerAngles(0, shim_yaw, shim_pitch, shim_roll);
    Matrix As = new Matrix(ea);
    
    ea = new EulerAngles(10, align_z1, align_x, align_z2);
    Matrix Am = new Matrix(ea);
    
    ea = new EulerAngles(target_ra, target_dec, target_roll);
    Matrix At = new Matrix(ea);
    
    Matrix A = new Matrix(1.);
    int ribs = dibs & sibs;
    int eq = 0;
    // With status bit 0x400000 set and cacs_state 2, At is combined with the inverses of Ar, Ad
    // and As and then conjugated by Am (eq 6). Otherwise the As and Ad inverses are conjugated by
    // Am, with Ag inserted when the bit is clear and track_target is above 0 (eq 4 versus 2).
    if ((status & 0x400000) != 0) {
      if (cacs_state == 2) {
        A = At.times(Ar.inverse().times(Ad.inverse().times(As.inverse())));
        A = Am.times(A.times(Am.inverse()));
        eq = 6;
      } else {
        A = Am.times(Ad.inverse().times(As.inverse().times(Am.inverse())));
        eq = 2;
      }
    } else {
      if (track_target > 0) {
        A = Am.times(Ag.times(Ad.inverse().times(As.inverse().times(Am.inverse()))));
        eq = 4;
      } else {
        A = Am.times(Ad.inverse().times(As.inverse().times(Am.inverse())));
        eq = 2;
      }
    }
    int i = frame%255;
    // The chosen product is turned into the ACS yaw, pitch and roll as phi, theta and psi.
    ea = new EulerAngles(0, A);
    acs_yaw = ea.phi();
    acs_pitch = ea.theta();
    acs_roll = ea.psi();

    // q_acs uses the same Am·As·Ad·Ar chain as decode_mkii, whichever branch was taken above.
    A = new Matrix(1.);
    A = Ar.times(A);
    A = Ad.times(A);
    A = As.times(A);
    A = Am.times(A);
    q_acs = new Quaternion(A);
    
    // Each RAM status word is stored under both of its field names, so either pair of names shows
    // it.
    iram_status = rama_status = xmsg.decodeU2();
    gram_status = ramb_status = xmsg.decodeU2();
    acq_state = xmsg.decodeU1();

    // Slot 7 of this byte goes to wid_counts[9] rather than to a gige field.
    switch (frame%8) {
      case 0: gige_frame_count = xmsg.decodeU1(); break;
      case 1: gige_binning = xmsg.decodeU1(); break;
      case 2: gige_etime = xmsg.decodeU1(); break;
      case 3: gige_gain = xmsg.decodeU1(); break;
      case 4: gige_offset = xmsg.decodeU1(); break;
      case 5: gige_gamma = xmsg.decodeU1(); break;
      case 6: gige_nirmode = xmsg.decodeU1(); break;
      case 7: wid_counts[9] = xmsg.decodeU1(); break;
      default: break;
    }
      
    msec = xmsg.decodeU2();
    
    csr1 = xmsg.decodeU1();
    csr2 = xmsg.decodeU1();

    // In 256-byte packets this byte is wid_counts[frame%8]. In 174-byte ones it is skipped here,
    // and wid_counts is read later from the byte after the box.
    if (xmsg.size() > 174) {
      wid_counts[frame%8] = xmsg.decodeU1();
    } else {
      xmsg.skip(1);
    }
    
    switch (frame%8) {
      // Slot 0 stores the same byte in both gcr and csr3.
      case 0: gcr = csr3 = xmsg.decodeU1(); break;
      case 1: gbpr = xmsg.decodeU1(); break;
      case 2: gir = xmsg.decodeU1(); break;
      case 3: gpr = xmsg.decodeU1(); break;
      case 4: icr = xmsg.decodeU1(); break;
      case 5: ipr = xmsg.decodeU1(); break;
      case 6: gpor = xmsg.decodeU1(); break;
      case 7: xmsg.skip(1); break;
      default: break;
    }
        
    for (int i1 = 0; i1 < 4; i1++) {
      dac[i1] = xmsg.decodeS2();
    }
    
    mag = xmsg.decodeFloat();
    
    adc[0+frame%8].setRaw(xmsg.decodeU2());      // 0..7
    adc[8+frame%8].setRaw(xmsg.decodeU2());      // 8..15
    // A fresh JLabel supplies the look-and-feel default colours, used as the no-alarm palette.
    JLabel tmp = new JLabel("N/A");
    Color bg = tmp.getBackground();
    Color fg = tmp.getForeground();
    // Channels 0 to 8 are graded on every packet by their cooked values: red with white text past
    // the outer limit, yellow with black past the inner one, default colours otherwise. For
    // example, 25.0 V is not below 24 but is below 26, so it turns yellow. Channels not refreshed
    // this packet are regraded from their stored values.
    int i1 = 0; // vin
    double v = adc[i1].getCooked();
    if (v < 24.) {
      adc[i1].setBackground(Color.red);
      adc[i1].setForeground(Color.white);
    } else if (v < 26.) {
      adc[i1].setBackground(Color.yellow);
      adc[i1].setForeground(Color.black);
    } else {
      adc[i1].setBackground(bg);
      adc[i1].setForeground(fg);
    }
    i1 = 1; // iin
    v = adc[i1].getCooked();
    if (v > 2.) {
      adc[i1].setBackground(Color.red);
      adc[i1].setForeground(Color.white);
    } else if (v > 1.) {
      adc[i1].setBackground(Color.yellow);
      adc[i1].setForeground(Color.black);
    } else {
      adc[i1].setBackground(bg);
      adc[i1].setForeground(fg);
    }
    i1 = 2; // 5V
    v = adc[i1].getCooked();
    if (v < 4.5) {
      adc[i1].setBackground(Color.red);
      adc[i1].setForeground(Color.white);
    } else if (v < 4.8) {
      adc[i1].setBackground(Color.yellow);
      adc[i1].setForeground(Color.black);
    } else {
      adc[i1].setBackground(bg);
      adc[i1].setForeground(fg);
    }
    i1 = 3; // 12V
    v = adc[i1].getCooked();
    if (v < 10.) {
      adc[i1].setBackground(Color.red);
      adc[i1].setForeground(Color.white);
    } else if (v < 11.) {
      adc[i1].setBackground(Color.yellow);
      adc[i1].setForeground(Color.black);
    } else {
      adc[i1].setBackground(bg);
      adc[i1].setForeground(fg);
    }
    // For the negative rail the tests point the other way: -10.5 is above -11 but not above -10,
    // so it is yellow.
    i1 = 4; // -12V
    v = adc[i1].getCooked();
    if (v > -10.) {
      adc[i1].setBackground(Color.red);
      adc[i1].setForeground(Color.white);
    } else if (v > -11.) {
      adc[i1].setBackground(Color.yellow);
      adc[i1].setForeground(Color.black);
    } else {
      adc[i1].setBackground(bg);
      adc[i1].setForeground(fg);
    }
    i1 = 5; // temp #1
    v = adc[i1].getCooked();
    if (v > 60.) {
      adc[i1].setBackground(Color.red);
      adc[i1].setForeground(Color.white);
    } else if (v > 50.) {
      adc[i1].setBackground(Color.yellow);
      adc[i1].setForeground(Color.black);
    } else {
      adc[i1].setBackground(bg);
      adc[i1].setForeground(fg);
    }
    i1 = 6; // temp #2
    v = adc[i1].getCooked();
    if (v > 60.) {
      adc[i1].setBackground(Color.red);
      adc[i1].setForeground(Color.white);
    } else if (v > 50.) {
      adc[i1].setBackground(Color.yellow);
      adc[i1].setForeground(Color.black);
    } else {
      adc[i1].setBackground(bg);
      adc[i1].setForeground(fg);
    }
    i1 = 7; // temp #3
    v = adc[i1].getCooked();
    if (v > 60.) {
      adc[i1].setBackground(Color.red);
      adc[i1].setForeground(Color.white);
    } else if (v > 50.) {
      adc[i1].setBackground(Color.yellow);
      adc[i1].setForeground(Color.black);
    } else {
      adc[i1].setBackground(bg);
      adc[i1].setForeground(fg);
    }
    // Temp #4 turns yellow above 55, where the other three temperatures do so above 50; all four
    // go red above 60.
    i1 = 8; // temp #4
    v = adc[i1].getCooked();
    if (v > 60.) {
      adc[i1].setBackground(Color.red);
      adc[i1].setForeground(Color.white);
    } else if (v > 55.) {
      adc[i1].setBackground(Color.yellow);
      adc[i1].setForeground(Color.black);
    } else {
      adc[i1].setBackground(bg);
      adc[i1].setForeground(fg);
    }
    switch (frame%8) {
      case 0: nframes = xmsg.decodeU1(); break;
      case 1: shutter = xmsg.decodeU1(); break;
      case 2: cgain = xmsg.decodeU1(); break;
      case 3: track_start = xmsg.decodeU1(); break;
      case 4: track_count = xmsg.decodeU1(); break;
      case 5: track_target = xmsg.decodeU1(); break;
      case 6: nacq = xmsg.decodeU1(); break;
      case 7: ntrk = xmsg.decodeU1(); break;
      default: break;
    }

    // The minor slot computes version from the major value stored by an earlier slot-0 packet:
    // major 5 and minor 12 give 5.12, while major 40 or 41 gives major/10 (4.0 or 4.1), ignoring
    // the minor value.
    switch (frame%8) {
      case 0: version_major = xmsg.decodeU1(); break;
      case 1: version_minor = xmsg.decodeU1();
              if (version_major == 40) {
                  version = version_major/10.;
                } else if (version_major == 41) {
                    version = version_major/10.;
                } else {
                version = version_minor;
                version = version_major + version_minor/100.;
              }
              break;
      case 2: head = xmsg.decodeU1(); break;
      case 3: base = xmsg.decodeU1(); break;
      case 4: ngood = xmsg.decodeU1(); break;
      case 5: blobsize = xmsg.decodeU1(); break;
      case 6: command_count = xmsg.decodeU1(); break;
      case 7: disk_usage = xmsg.decodeU1(); break;
      default: break;
    }

    switch (frame%8) {
      case 0: tcount = xmsg.decodeU2(); break;
      case 1: nxtabs = xmsg.decodeU2(); break;
      case 2: mz = xmsg.decodeU2(); break;
      case 3: m0 = xmsg.decodeU2(); break;
      // Slot 4 packs two bytes, mean and sigma in tenths, e.g. a raw 37 gives sigma 3.7.
      case 4: mean = xmsg.decodeU1(); sigma = xmsg.decodeU1()/10.; break;
      case 5: blobflux = xmsg.decodeU2(); break;
      case 6: message_count = xmsg.decodeU2(); break;
      case 7: xmsg.skip(2); break;
      default: break;
    }

    switch (frame%8) {
      case 0: align_z1 = xmsg.decodeFloat(); break;
      case 1: align_x = xmsg.decodeFloat(); break;
      case 2: align_z2 = xmsg.decodeFloat(); break;
      case 3: window_yaw = xmsg.decodeFloat(); break;
      case 4: window_pitch = xmsg.decodeFloat(); break;
      case 5: window_roll = xmsg.decodeFloat(); break;
      case 6: window_mag = xmsg.decodeFloat(); break;
      case 7: xmsg.skip(4); break;
      default: break;
    }

    switch (frame%8) {
      case 0: shim_yaw = xmsg.decodeFloat(); break;
      case 1: shim_pitch = xmsg.decodeFloat(); break;
      case 2: shim_roll = xmsg.decodeFloat(); break;
      case 3: target_ra = xmsg.decodeFloat(); break;
      case 4: target_dec = xmsg.decodeFloat(); break;
      case 5: target_roll = xmsg.decodeFloat(); break;
      case 6: guide_yaw = xmsg.decodeFloat(); break;
      case 7: guide_pitch = xmsg.decodeFloat(); break;
      default: break;
    }

    // Same target layout as decode_mkii: tref[frame%32] with id and votes, then tnow[frame%8] with
    // its 49-byte box.
    tref[frame%32].decode_target(xmsg);
    tref[frame%32].id = xmsg.decodeU2();
    tref[frame%32].votes = xmsg.decodeU2();
    
    tnow[frame%8].decode_target(xmsg);
    tnow[frame%8].box = xmsg.getBytes(49);

    // The byte after the box depends on packet length: status in 256-byte packets, wid_counts in
    // 174-byte ones, where fixFwhm is called because no fwhm is sent.
    int ix = frame%8;
    if (xmsg.size() > 174) {
      tnow[ix].status = xmsg.decodeU1();
    } else {
      wid_counts[ix] = xmsg.decodeU1();
      tnow[ix].fixFwhm();
    }
    if (xmsg.size() > 174) {
      ix = frame%8;
      tnow[ix].ampl = xmsg.decodeU2();
      tnow[ix].fwhm = xmsg.decodeFloat();
      // A zero fwhm is passed to fixFwhm, as in the short packet.
      if (tnow[ix].fwhm == 0.) {
        tnow[ix].fixFwhm();
      }
      
      xmsg.skip(1);
      xmsg.skip(1);
      xmsg.skip(1);
      xmsg.skip(1);
      
      // A second current target goes to tnow[8..31] via 8+frame%24, e.g. frame 30 fills tnow[6]
      // above and tnow[14] here. All 24 of these slots are refreshed only over 24 long packets.
      ix = 8+frame%24;
      tnow[ix].decode_target(xmsg);
      tnow[ix].box = xmsg.getBytes(49);
      tnow[ix].status = xmsg.decodeU1();
      tnow[ix].ampl = xmsg.decodeU2();
      tnow[ix].fwhm = xmsg.decodeFloat();
      if (tnow[ix].fwhm == 0.) {
        tnow[ix].fixFwhm();
      }

      // Catalog slots, rotating with frame%8 like the others; summarize reports these values.
      switch (frame%8) {
        case 0: lis_scat_size = xmsg.decodeU4(); break;
        case 1: lis_scat_time = xmsg.decodeU4(); break;
        case 2: lis_tcat_size = xmsg.decodeU4(); break;
        case 3: lis_tcat_time = xmsg.decodeU4(); break;
        case 4: lis_scat_crc = xmsg.decodeU2(); 
                lis_tcat_crc = xmsg.decodeU2(); 
                if (frame%80 == 0) {
                  System.out.println((new StringBuffer(String.valueOf(getClass().getName())))
                  .append(".scat: ").append(lis_scat_crc).toString());
                  System.out.println((new StringBuffer(String.valueOf(getClass().getName())))
                  .append(".tcat: ").append(lis_tcat_crc).toString());
                }
                break;
        case 5: lis_cone_ra = xmsg.decodeFloat(); break;
        case 6: lis_cone_dec = xmsg.decodeFloat(); break;
        case 7: lis_cone_radius = xmsg.decodeFloat(); break;
        default: break;
      }
    }
    
    // Tracking state machine on dobs bit 0x20. The first packet with the bit set marks new_track,
    // resets the filter and loads frag8 = 7 and frag24 = 23. The next packet clears new_track, and
    // later ones count both down to 0, so frag8 reaches 0 on the ninth consecutive tracked packet
    // and frag24 on the twenty-fifth.
    if ((dobs & 0x20) != 0) {
      switch (trk_state) {
        case TRK_NEW: new_track = false;
            trk_state = TRK_ON;
            break;
        case TRK_ON:
            if (frag8 > 0) frag8--;
            if (frag24 > 0) frag24--;
            break;
        // The default branch covers TRK_OFF, i.e. tracking that has just begun.
        default: new_track = true;
          trk_state = TRK_NEW;
          st5k2Filter.reset();
          frag8 = 7;
          frag24 = 23;
          break;
      }
    } else {
      trk_state = TRK_OFF;
      new_track = false;
    }

    // Only packets that passed every check reach this point and notify listeners.
    n_tlm_decodes++;
    changes.firePropertyChange(GML_MKIID, null, this);  
  }

  /**
   * Decodes a 48-byte packet with rcode 10 and pcode 16, with its CRC checked. It shares
   * decode_mkiid's header layout up to dobs, followed by four doubles. The 4 bytes of rcode, pcode
   * and CRC, 12 header bytes and four 8-byte doubles make the 48. It overwrites the shared header
   * fields such as frame and the state bytes.
   */
  public void decode_cacs(Xmsg xmsg) {
    String name = (new StringBuffer(String.valueOf(getClass().getName()))).append(".decode_cacs: ").toString();
    xmsg.rewind();
    if (xmsg.size() != 48) {
      System.out.println((new StringBuffer(String.valueOf(name)))
          .append(" bad size: ").append(xmsg.size()).toString());
      return;
    }

    rcode = xmsg.decodeU1();
    if (rcode != 10) {
      System.out.println((new StringBuffer(String.valueOf(name)))
          .append(" bad rcode: ").append(rcode).toString());
      return;
    }
    
    pcode = xmsg.decodeU1();
    if (pcode != 16) {
      System.out.println((new StringBuffer(String.valueOf(name)))
          .append(" bad pcode: ").append(pcode).toString());
      return;
    }
    
    int old_crc = xmsg.decodeU2();
    int new_crc = XmsgCrc.crcCcitt(xmsg.data(), 4, xmsg.size()-4);
    if (new_crc != old_crc) {
        System.out.println((new StringBuffer(String.valueOf(name)))
            .append("crc fail").toString());
        System.out.println((new StringBuffer(String.valueOf(name)))
            .append("old_crc: ").append(Format.xfmt(old_crc, 8)).toString());
        System.out.println((new StringBuffer(String.valueOf(name)))
            .append("new_crc: ").append(Format.xfmt(new_crc, 8)).toString());
        n_crc_errors++;
        return;
      }
    
    tracker_id = xmsg.decodeU1();
    xmsg.skip(1);
    frame = xmsg.decodeU2();
    cacs_state = xmsg.decodeU1();
    st5k_state = xmsg.decodeU1();
    lis_state = xmsg.decodeU1();
    pit_state = xmsg.decodeU1();
    ntrk = xmsg.decodeU1();
    sibs = xmsg.decodeU1();
    dibs = xmsg.decodeU1();
    dobs = xmsg.decodeU1();
    double q1 = xmsg.decodeDouble();
    double q2 = xmsg.decodeDouble();
    double q3 = xmsg.decodeDouble();
    double q4 = xmsg.decodeDouble();

    // q_acs is taken as sent instead of being computed from matrices; the ACS yaw, pitch and roll
    // fields are not updated here.
    q_acs = new Quaternion(q1, q2, q3, q4);
    n_acs_decodes++;
    changes.firePropertyChange(GML_CACS, null, this);
  }

  //........................................................... decode hrtb
  public void decode_hrtb(Xmsg xmsg) {
    String name = (new StringBuffer(String.valueOf(getClass().getName())))
                                    .append(".decode_hrtb: ").toString();
    xmsg.rewind();
    if (xmsg.size() != 520 && xmsg.size() != 584) {
      System.out.println((new StringBuffer(String.valueOf(name)))
          .append(" bad size: ").append(xmsg.size()).toString());
      return;
    }

    rcode = xmsg.decodeU1();
    if (rcode != 8) {
      System.out.println((new StringBuffer(String.valueOf(name)))
          .append(" bad rcode: ").append(rcode).toString());
      return;
    }
    
    pcode = xmsg.decodeU1();
    if (pcode != 18) {
      System.out.println((new StringBuffer(String.valueOf(name)))
          .append(" bad pcode: ").append(pcode).toString());
      return;
    }
    
    int old_crc = xmsg.decodeU2();
    int new_crc = XmsgCrc.crcCcitt(xmsg.data(), 4, xmsg.size()-4);
    if (new_crc != old_crc) {
      System.out.println((new StringBuffer(String.valueOf(name)))
          .append("crc fail").toString());
      System.out.println((new StringBuffer(String.valueOf(name)))
          .append("old_crc: ").append(Format.xfmt(old_crc, 8)).toString());
      System.out.println((new StringBuffer(String.valueOf(name)))
          .append("new_crc: ").append(Format.xfmt(new_crc, 8)).toString());
      n_crc_errors++;
      return;
    }
    
    tracker_id = xmsg.decodeU1();
    xmsg.skip(1);
    frame = xmsg.decodeU2();

    // Per target, the short form reads the target, the 49-byte box and 3 skipped bytes. The long
    // form adds status (1), ampl (2), fwhm (4) and one more skipped byte, 8 bytes more per target,
    // so eight targets account for 584 - 520 = 64.
    if (xmsg.size() == 520) {
        for (int ix = 0; ix < 8; ix++) {
          tnow[ix].decode_target(xmsg);
          tnow[ix].box = xmsg.getBytes(49);
          xmsg.skip(1);
          xmsg.skip(1);
          xmsg.skip(1);
        }
      } else {
        for (int ix = 0; ix < 8; ix++) {
          tnow[ix].decode_target(xmsg);
          tnow[ix].box = xmsg.getBytes(49);
          tnow[ix].status = xmsg.decodeU1();
          tnow[ix].ampl = xmsg.decodeU2();
          // fwhm is stored as received; unlike decode_mkiid, a zero value is not passed to
          // fixFwhm.
          tnow[ix].fwhm = xmsg.decodeFloat();
          xmsg.skip(1);
          xmsg.skip(1);
          xmsg.skip(1);
          xmsg.skip(1);
        }
      }
    
      // Of the header, only tracker_id and frame are updated by this packet kind.
      n_hrtb_decodes++;
    changes.firePropertyChange(GML_HRTB, null, this); 
  }

  //------------------------------------------------------------ pc handling
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  
  /**
   * Events are fired on whichever thread calls the decode method, so registered listeners run on
   * that thread.
   */
  public void addPropertyChangeListener(PropertyChangeListener pcl) {
    changes.addPropertyChangeListener(pcl);
  }

  public void removePropertyChangeListener(PropertyChangeListener pcl) {
    changes.removePropertyChangeListener(pcl);
  }
}
