/*
 * Inverts an 8x8 block discrete cosine transform over an image stored row-major in an int array. A
 * shared basis table dct[u][x] = C(u)/2*cos((2x+1)u*pi/16) is built once. decode copies each block
 * into S, applies the separable inverse to fill s, then writes the values back as ints. S and s
 * are scratch arrays owned by the instance, so one instance must not decode on two threads at
 * once. smooth and scale are ignored.
 */
package sal.pit;

public class PitXformDct implements PitXform {

  private static final PitXformType xformType  = PitXformType.DCT;
  private PitXformOrder xformOrder = PitXformOrder.NORMAL;

  private static double dct[][] = new double[8][8];
  private double S[][] = new double[8][8]; // temps for decode
  private double s[][] = new double[8][8];

  static {
    double C[] = new double[8];
    // C[0]=1/sqrt(2) scales the u=0 row so that dct[0][x] is about 0.354 for every x.
    C[0] = 1.0 / Math.sqrt(2);
    for (int u = 1; u < 8; u++) {
      C[u] = 1;
    }
    for (int u = 0; u < 8; u++) {
      for (int x = 0; x < 8; x++) {
        int k = (2*x+1) * u;
        dct[u][x] = C[u]/2 *
                    Math.cos (k * Math.PI / 16);
      }
    }
  }

  public PitXformDct (PitXformOrder xformOrder) {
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

  private void do_2d_idct () {
    for (int y = 0; y < 8; y++) {
      for (int x = 0; x < 8; x++) {
        s[y][x] = 0;
        for (int v = 0; v < 8; v++) {
          double f = 0;
          for (int u = 0; u < 8; u++) {
            f += S[v][u] * dct[u][x];
          }
          s[y][x] += f * dct[v][y];
        }
      }
    }
  }

  /**
   * Needs nx and ny to be multiples of 8 and data to hold nx*ny values, because every block reads
   * and writes a full 8x8 area.
   */
  public void decode (int data[], int nx, int ny, int smooth, int scale) {
    for (int y0 = 0; y0 < ny; y0 += 8) {
      for (int x0 = 0; x0 < nx; x0 += 8) {
        int i0 = y0*nx + x0;
        int x, y;
        //
        // unpack data into the S[][] array:
        //
        for (y = 0; y < 8; y++) {
          int i = i0 + y*nx;
          for (x = 0; x < 8; x++) {
            S[y][x] = data[i++];
          }
        }
        //
        // now, do the inverse discrete cosine transform (idct):
        //
        for (y = 0; y < 8; y++) {
          for (x = 0; x < 8; x++) {
            s[y][x] = 0;
            for (int v = 0; v < 8; v++) {
              double f = 0;
              for (int u = 0; u < 8; u++) {
                f += S[v][u] * dct[u][x];
              }
              s[y][x] += f * dct[v][y];
            }
          }
        }
        for (y = 0; y < 8; y++) {
          int i = i0 + y*nx;
          for (x = 0; x < 8; x++) {
            // The cast truncates toward zero, so 3.9 becomes 3 and -3.9 becomes -3.
            data[i++] = (int) s[y][x];
          }
        }
      }
    }
  }

}
