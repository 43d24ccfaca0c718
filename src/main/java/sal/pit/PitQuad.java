package sal.pit;

/**
 * Maps pixel (x,y) to one bit of a byte. Each byte holds a 2x2 pixel block in its low four bits.
 */
public class PitQuad {

  public int  q; //byte offset of quad into quad tree buffer
  public byte b; //byte whose  set bit(s) correspond to the specific quad within a quad tree.

  public PitQuad(int x, int y, int nx)
    {
      q = pitQuadQ(x, y, nx);
      b = pitQuadB(x, y, nx);
    }

  public static int pitQuadQ( int x,   //Q gives the byte index for the quad in the quad tree
                              int y,
                              int nx)
    {
      // Example: nx=5 gives 3 quads per row, so (3,2) maps to 1*3 + 1 = byte 4.
      int q = (y >> 1) * ((nx + 1) >> 1) + (x >> 1);
      return q;
    }

  public static byte pitQuadB( int x,  //B gives the bit mask for the position within the quad
                               int y,
                               int nx)
    {
      // bit 0x08 is the top-left position; odd x shifts right by one, odd y by two
      byte b = (byte)(0x08 >> (x & 0x01) >> ((y & 0x01) << 1));
      // Example: (1,1) gives 0x08>>1>>2 = 0x01.
      return b;
    }
}
