/*
 * Identity transform of type NONE, with a settable coefficient order that starts as normal, and a
 * decode that leaves data unchanged.
 */
package sal.pit;

public class PitXformNone implements PitXform {

  private static final PitXformType xformType  = PitXformType.NONE;
  private PitXformOrder xformOrder = PitXformOrder.NORMAL;

  public PitXformNone (PitXformOrder xformOrder) {
    this.xformOrder = xformOrder;
  }

  public PitXformType xformType () {
    return xformType;
  }

  public PitXformOrder xformOrder () {
    return xformOrder;
  }

  public void setXformOrder (PitXformOrder xformOrder) {
    this.xformOrder = xformOrder;
  }

  public String toString () {
    String s = xformType +","+xformOrder;
    return s;
  }

  public void decode (int data[], int nx, int ny, int smooth, int scale) {}

}
