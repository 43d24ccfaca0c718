/*
 * Holds one coded object: its ids, an object spec, and two buffers, ctrl and data. The message
 * constructor reads the roi id, the spec, ctrl and data in that order. loadCtrl, loadData and
 * decodeFooter then fill the buffers and their CRCs, and decode runs the entropy coders over both
 * buffers.
 */
package sal.pit;

import sal.xmsg.Xmsg;

public class PitObject
{
  public PitObject () {
    obj_id = 0;
    roi_id = 0;
    objectSpec = new PitObjectSpec ();
    ctrl = new PitBuf();
    data = new PitBuf();
  }

  /**
   * obj_id comes from the caller, not from the message.
   */
  public PitObject (int obj_id, Xmsg xmsg) {
    this.obj_id = obj_id;
    roi_id = xmsg.decodeUV();
    objectSpec = new PitObjectSpec (xmsg);
    ctrl = new PitBuf (xmsg);
    data = new PitBuf (xmsg);
  }

  public String toString () {
    StringBuffer s = new StringBuffer (128);
    s.append ("obj("); s.append (obj_id); s.append (")");
    s.append ("-roi("); s.append (roi_id); s.append (")");
    s.append ("-obj("); s.append (objectSpec); s.append (")");
    s.append ("-ctrl("); s.append (ctrl); s.append (")");
    s.append ("-data("); s.append (data); s.append (")");
    return s.toString ();
  }

  public void loadCtrl (Xmsg xmsg) { ctrl.load (xmsg); }
  public void loadData (Xmsg xmsg) { data.load (xmsg); }

  public void decodeFooter (Xmsg xmsg)
  {
    // now, see if we have a crc
    int ctrl_crc = 0;
    int data_crc = 0;
    // A zero flag means no CRCs follow and both buffers get a CRC of 0. Otherwise two values are
    // read with decodeU4, the ctrl value first.
    int flag = xmsg.decodeU1();
    if (flag != 0) {
      ctrl_crc = xmsg.decodeU4();
      data_crc = xmsg.decodeU4();
    }
    ctrl.setCrc (ctrl_crc);
    data.setCrc (data_crc);
  }

  // Requires: ctrl,data loaded
  public void decode (PitEntropyCoders ecoders, int nx, int ny) {
    ctrl.decode (ecoders, nx, ny);
    data.decode (ecoders, nx, ny);
  }

  public int obj_id () { return obj_id; }
  public int roi_id () { return roi_id; }

  public PitObjectSpec objectSpec () { return objectSpec; }
  public PitRoiSpec    roiSpec () { return objectSpec.roiSpec(); }

  public PitBuf ctrl () { return ctrl; }
  public PitBuf data () { return data; }

  private int obj_id;
  private int roi_id;

  private PitObjectSpec objectSpec;
  private PitBuf ctrl;
  private PitBuf data;
}
