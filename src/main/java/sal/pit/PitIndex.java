package sal.pit;

public class PitIndex {
  // row-major index of pixel (x,y) in an image nx pixels wide
  static public int pitIndex (int x, int y, int nx) {
    // No bounds check. For example, (3,2) in a 10-wide image gives 23.
    int i = (y*nx+x);
    return i;
  }
}
