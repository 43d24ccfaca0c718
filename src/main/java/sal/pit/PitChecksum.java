/*
 * Adds the first n ints of the array with 32-bit wrap-around, giving the checksum that a PIT
 * component's footer is compared with.
 */
package sal.pit;

/** The data checksum of a PIT component, compared with the one in its footer. */
public class PitChecksum {

  /** The 32-bit wrapping sum of data[0..n-1]. */
  public static int pitChecksum(int[] data, int n) {
    int sum = 0;
    for (int i = 0; i < n; i++) {
      sum += data[i];
    }
    return sum;
  }
}
