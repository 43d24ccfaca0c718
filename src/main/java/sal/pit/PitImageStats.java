/*
 * Holds the pixel statistics of an image; every field is zero until decode fills them from a
 * message.
 */
package sal.pit;

import sal.util.Format;
import sal.xmsg.Xmsg;

//----------------------------------
// Image pixel statistics
//----------------------------------
public class PitImageStats
{
  public PitImageStats () {
    min  = 0;
    max  = 0;
    bzero = 0;
    bitmask  = 0;
    mean = 0.0;
    sigma = 0.0;
  }

  public String toString () {
    StringBuffer s = new StringBuffer (128);
    s.append ("stats("); s.append (min);
    s.append (","); s.append (max);
    s.append (","); s.append (mean);
    s.append (","); s.append (sigma);
    s.append (")-bz("); s.append (bzero);
    s.append (")-mask("); s.append (Format.xfmt (bitmask,8));
    s.append (")");
    return s.toString();
  }

  /**
   * Fields are read in a fixed order that must match the message layout: min, max and bzero with
   * decodeSV, the bitmask with decodeU4, then mean and sigma as doubles.
   */
  public void decode (Xmsg xmsg) {
    min   = xmsg.decodeSV();
    max   = xmsg.decodeSV();
    bzero = xmsg.decodeSV();
    bitmask = xmsg.decodeU4();
    mean  = xmsg.decodeDouble();
    sigma = xmsg.decodeDouble();
  }

  private int min;
  private int max;
  private int bzero;
  private int bitmask;
  private double mean;
  private double sigma;
}
