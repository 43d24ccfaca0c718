/*
 * Shared contract for image transforms: report the type and coefficient order, and decode an nx by
 * ny coefficient array.
 */
package sal.pit;

public interface PitXform {

  public PitXformType xformType();

  public PitXformOrder xformOrder();

  public void setXformOrder (PitXformOrder xformOrder);

  public void decode (int data[], int nx, int ny, int smooth, int scale);

}
