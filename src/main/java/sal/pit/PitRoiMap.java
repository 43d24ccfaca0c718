package sal.pit;

/**
 * Bitmap with one bit per image position, marking which pixels or transform coefficients fall
 * inside an ROI; data holds size bytes.
 */
public class PitRoiMap {

  private PitRoiSpec roiSpec;
  private PitXform xform;
  private int nx, ny;
  private byte data[];
  private int size;
  private static final int NMAPS = 10;
  /**
   * Holds up to NMAPS maps that are handed back to later callers, so they share one data array;
   * once full, new maps are not cached.
   */
  private static PitRoiMap mapCache[] = new PitRoiMap[NMAPS];
  private static int nmaps = 0;

  public PitRoiMap () {
    xform = new PitXformNone(PitXformOrder.NORMAL);
    nx = ny = 0;
    size = 0;
    roiSpec = new PitRoiSpec();
  }

  public PitRoiMap (PitRoiSpec roiSpec, PitXform xform, int nx, int ny,
                    int size) {
    this.roiSpec = roiSpec;
    this.xform   = xform;
    this.nx      = nx;
    this.ny      = ny;
    this.size    = size;
    data = new byte[size];
  }

  /**
   * Matching a cached map compares xform type and order, nx, ny and the snapped ROI.
   */
  public static PitRoiMap pitRoiMap (PitRoiSpec roiSpec, int nx, int ny,
                                     PitXform xform) {
    int NX = nx;
    int NY = ny;
    int X0 = roiSpec.x0();
    int Y0 = roiSpec.y0();
    int DX = roiSpec.dx();
    int DY = roiSpec.dy();
    int size = PitQuadPlane.pitQuadPlaneSize (NX, NY);
    //
    // snap the user's roiSpec into a legal one:
    //
    roiSpec = new PitRoiSpec(roiSpec);
    roiSpec.snap (xform, NX, NY);
    //
    // Look for a cached PitRoiMap which works & return it as a courtesy:
    //
    for (int i = 0; i < nmaps; i++) {
      if (!mapCache[i].xform.xformType().equals(xform.xformType()) ||
          !mapCache[i].xform.xformOrder().equals(xform.xformOrder()) ||
          mapCache[i].nx != NX ||
          mapCache[i].ny != NY ||
          !mapCache[i].roiSpec.equals(roiSpec))
        continue;
      return mapCache[i];
    }
    PitRoiMap roiMap = new PitRoiMap (roiSpec, xform, NX, NY, size);
    //
    // Cache our newly created PitRoiMap, while there is room:
    //
    if (nmaps < NMAPS)
      mapCache[nmaps++] = roiMap;
    //
    // Now, construct the roiMap's bitmap.
    // This depends a lot on the value of the image transform:
    //
    if (xform.xformType().equals(PitXformType.NONE)) {
      //
      // - - - - no image transform here - - - -
      //
      for (int y = roiSpec.y0(); y < roiSpec.y0()+roiSpec.dy(); y++) {
        for (int x = roiSpec.x0(); x < roiSpec.x0()+roiSpec.dx(); x++) {
          int q = PitQuad.pitQuadQ (x, y, NX);
          byte b = PitQuad.pitQuadB (x, y, NX);
          // OR sets this position's bit and keeps the other bits already set in byte q.
          roiMap.data[q] |= b;
        }
      }
      return roiMap;
    } else if (xform.xformType().equals(PitXformType.DCT)) {
      //
      // - - - - discrete cosine transform here - - - -
      //
      for (int y = roiSpec.y0(); y < roiSpec.y0()+roiSpec.dy(); y++) {
        for (int x = roiSpec.x0(); x < roiSpec.x0()+roiSpec.dx(); x++) {
          int q = PitQuad.pitQuadQ (x, y, NX);
          byte b = PitQuad.pitQuadB (x, y, NX);
          roiMap.data[q] |= b;
        }
      }
      return roiMap;
    } else if (xform.xformType().isDispersive()) {
      //
      // - - - - dispersive xform - - - -
      //
      //
      // First, set up to loop around for decomposition:
      //
      for (nx=NX, ny=NY; nx > 1 || ny > 1; ) {
        //
        // Save current image dimensions:
        //
        int nx_save = nx;
        int ny_save = ny;
        //
        // snap user's RoiSpec onto our current image:
        //
        roiSpec = new PitRoiSpec (X0, Y0, DX, DY);
        // Re-snap at every level so the ROI stays on 2x2 boundaries and inside this level's nx,
        // ny.
        roiSpec.snap (xform, nx, ny);
        //
        // get them back out, for convenience:
        //
        X0 = roiSpec.x0();
        Y0 = roiSpec.y0();
        DX = roiSpec.dx();
        DY = roiSpec.dy();
        //
        // Compute current image dimensions:
        //
        nx = (nx+1) / 2;
        ny = (ny+1) / 2;
        //
        // compute size of ROI one-level down:
        //
        DX  = (DX + 1) / 2;
        DY  = (DY + 1) / 2;
        X0 = (X0 + 1) / 2;
        Y0 = (Y0 + 1) / 2;
        //
        // Mark the ROI in each of the three detail regions of this level:
        //
        if (true) {
          //
          // Region thru X:
          //
          int x0 = nx + X0;
          int y0 = Y0;
          // Clip to this level's extent so the ROI never spills into the next band.
          int x1 = Math.min (nx_save, x0 + DX);
          int y1 = Math.min (ny_save, y0 + DY);
          int dx = x1 - x0;
          int dy = y1 - y0;
          if (xform.xformOrder().equals(PitXformOrder.NORMAL)) {
            //
            // The "normal" case:
            //
            for (int y = y0; y < y1; y++) {
              for (int x = x0; x < x1; x++) {
                int q = PitQuad.pitQuadQ (x, y, NX);
                byte b = PitQuad.pitQuadB (x, y, NX);
                roiMap.data[q] |= b;
              }
            }
          } else {
            //
            // The "wavepath location" case:
            //
            int offset = nx * ny;
            for (int y = y0; y < y1; y++) {
              for (int x = x0; x < x1; x++) {
                int i = offset + PitIndex.pitIndex (x-nx, y, nx_save-nx);
                int xx = i % NX;
                int yy = i / NX;
                int q = PitQuad.pitQuadQ (xx, yy, NX);
                byte b = PitQuad.pitQuadB (xx, yy, NX);
                roiMap.data[q] |= b;
              }
            }
          }
        }
        if (true) {
          //
          // Region thru Y:
          //
          int x0 = X0;
          int y0 = ny + Y0;
          int x1 = Math.min (nx_save, x0 + DX);
          int y1 = Math.min (ny_save, y0 + DY);
          int dx = x1 - x0;
          int dy = y1 - y0;
          if (xform.xformOrder().equals(PitXformOrder.NORMAL)) {
            //
            // The "normal" case:
            //
            for (int y = y0; y < y1; y++) {
              for (int x = x0; x < x1; x++) {
                int q = PitQuad.pitQuadQ (x, y, NX);
                byte b = PitQuad.pitQuadB (x, y, NX);
                roiMap.data[q] |= b;
              }
            }
          } else {
            //
            // The "wavepath location" case:
            //
            int offset = nx_save * ny;
            for (int y = y0; y < y1; y++) {
              for (int x = x0; x < x1; x++) {
                int i = offset + PitIndex.pitIndex (x, y-ny, nx);
                int xx = i % NX;
                int yy = i / NX;
                int q = PitQuad.pitQuadQ (xx, yy, NX);
                byte b = PitQuad.pitQuadB (xx, yy, NX);
                roiMap.data[q] |= b;
              }
            }
          }
        }
        if (true) {
          //
          // Region thru XY:
          //
          int x0 = nx + X0;
          int y0 = ny + Y0;
          int x1 = Math.min (nx_save, x0 + DX);
          int y1 = Math.min (ny_save, y0 + DY);
          int dx = x1 - x0;
          int dy = y1 - y0;
          if (xform.xformOrder().equals(PitXformOrder.NORMAL)) {
            //
            // The "normal" case:
            //
            for (int y = y0; y < y1; y++) {
              for (int x = x0; x < x1; x++) {
                int q = PitQuad.pitQuadQ (x, y, NX);
                byte b = PitQuad.pitQuadB (x, y, NX);
                roiMap.data[q] |= b;
              }
            }
          } else {
            //
            // The "wavepath location" case:
            //
            int offset = nx_save * ny  +  nx * (ny_save - ny);
            for (int y = y0; y < y1; y++) {
              for (int x = x0; x < x1; x++) {
                int i = offset + PitIndex.pitIndex (x-nx, y-ny, nx_save-nx);
                int xx = i % NX;
                int yy = i / NX;
                int q = PitQuad.pitQuadQ (xx, yy, NX);
                byte b = PitQuad.pitQuadB (xx, yy, NX);
                roiMap.data[q] |= b;
              }
            }
          }
        }
      }
      //
      // Finally, get the wavelet scaler separately:
      //
      int q = PitQuad.pitQuadQ (0, 0, NX);
      byte b = PitQuad.pitQuadB (0, 0, NX);
      roiMap.data[q] |= b;
      return roiMap;
    }
    // Any other xform type gets a map with no bits set.
    return roiMap;
  }

  /**
   * Returns the live array, which cached maps share with every caller.
   */
  public byte[] data () {
    return data;
  }

}
