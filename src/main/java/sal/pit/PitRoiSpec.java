/*
 * Holds a rectangular region of interest as an origin (x0, y0) and a size (dx, dy). It can be
 * copied, compared field by field, written to and read from an Xmsg, and snapped to the block grid
 * a transform needs. snap sets a negative origin to zero, widens the box to 8-pixel blocks for DCT
 * or 2-pixel blocks for dispersive transforms, then trims it to the image. decode reads only the
 * four values, not the priority that encode writes first.
 */
package sal.pit;

import sal.xmsg.Xmsg;

public class PitRoiSpec {

  private int x0, y0, dx, dy;

  public PitRoiSpec () {
    this(0,0,0,0);
  }

  public PitRoiSpec (int x0, int y0, int dx, int dy) {
    this.x0 = x0;
    this.y0 = y0;
    this.dx = dx;
    this.dy = dy;
  }

  public PitRoiSpec (Xmsg xmsg) {
    decode (xmsg);
  }

  public PitRoiSpec (PitRoiSpec roiSpec) {
    this.x0 = roiSpec.x0();
    this.y0 = roiSpec.y0();
    this.dx = roiSpec.dx();
    this.dy = roiSpec.dy();
  }

  /**
   * This overloads rather than overrides Object.equals, so it is picked only when the argument's
   * static type is PitRoiSpec.
   */
  public boolean equals (PitRoiSpec roiSpec) {
    boolean same = true;
    if (roiSpec.x0() != x0) {
      same = false;
    } else if (roiSpec.y0 != y0) {
      same = false;
    } else if (roiSpec.dx != dx) {
      same = false;
    } else if (roiSpec.dy != dy) {
      same = false;
    }
    return same;
  }

  public int getSize () {
    return dx*dy;
  }

  public int x0 () {
    return x0;
  }

  public int y0 () {
    return y0;
  }

  public int dx () {
    return dx;
  }

  public int dy () {
    return dy;
  }

  public String toString () {
    StringBuffer s = new StringBuffer (128);
    s.append (dx);
    s.append ("x");
    s.append (dy);
    s.append ("+");
    s.append (x0);
    s.append ("+");
    s.append (y0);
    return s.toString();
  }

  /**
   * Example for DCT with x0=5, dx=10, nx=64: dx becomes 15 and x0 becomes 0, then dx rounds up to
   * 16, and the trim leaves min(16, 64)=16. For a dispersive type with x0=2, dx=5: the origin is
   * already even, and dx becomes 6.
   */
  public void snap (PitXform xform, int nx, int ny) {
    int x0 = this.x0;
    int y0 = this.y0;
    int dx = this.dx;
    int dy = this.dy;
    x0 = Math.max (x0, 0);
    y0 = Math.max (y0, 0);
    if (xform.xformType().equals(PitXformType.NONE)) {
      // no snapping...
    } else if (xform.xformType().equals(PitXformType.DCT)) {
      //
      // we are forced to snap ROI to 8x8 boundaries:
      //
      dx += x0 % 8;  x0 -= x0 % 8;
      dy += y0 % 8;  y0 -= y0 % 8;
      // Rounds the widened size up to the next multiple of 8, so a size of 15 becomes 16.
      dx = (dx+7)/8 * 8;
      dy = (dy+7)/8 * 8;
    } else if (xform.xformType().isDispersive()) {
      //
      // snap ROI to 2x2 boundaries:
      //
      dx += x0 % 2;  x0 -= x0 % 2;
      dy += y0 % 2;  y0 -= y0 % 2;
      dx += dx % 2;
      dy += dy % 2;
    }
    // The trim comes after widening, so a block-aligned box can still end short at the right or
    // bottom edge of the image.
    dx = Math.min (dx, nx - x0);
    dy = Math.min (dy, ny - y0);
    this.x0 = x0;
    this.y0 = y0;
    this.dx = dx;
    this.dy = dy;
  }

  public void encode (Xmsg xmsg, int priority) {
    xmsg.encodeU1 (priority);
    xmsg.encodeUV (x0);
    xmsg.encodeUV (y0);
    xmsg.encodeUV (dx);
    xmsg.encodeUV (dy);
  }

  public void decode (Xmsg xmsg) {
    x0 = xmsg.decodeUV();
    y0 = xmsg.decodeUV();
    dx = xmsg.decodeUV();
    dy = xmsg.decodeUV();
  }

}
