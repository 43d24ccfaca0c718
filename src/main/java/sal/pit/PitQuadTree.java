package sal.pit;

public class PitQuadTree extends PitQuadPlane {
  public PitQuadTree()
    {
    }

  /**
   * Adds plane sizes level by level until one quad remains. Example: 5x3 gives 6 + 2 + 1 = 9.
   */
  public static int pitQuadTreeSize( int nx, int ny)
    {
      int n    = PitQuadPlane.pitQuadPlaneSize(nx, ny);
      if (n > 1) {
        int qx = (nx + 1) >> 1;  // quads per row, rounded up
        int qy = (ny + 1) >> 1;  // quads per column, rounded up
        n += PitQuadTree.pitQuadTreeSize(qx, qy);
      }
      return n;
    }
}
