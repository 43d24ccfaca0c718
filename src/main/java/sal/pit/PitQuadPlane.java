package sal.pit;

public class PitQuadPlane {
  public PitQuadPlane()
    {
    }

  public static int pitQuadPlaneSize( int nx, int ny)
    {
      int qx = (nx + 1) >> 1;  // quads per row, rounded up
      int qy = (ny + 1) >> 1;  // quads per column, rounded up
      // Example: 5x3 pixels need 3*2 = 6 bytes. A zero dimension gives 0.
      int n  = qx * qy;
      return n;
    }
}
