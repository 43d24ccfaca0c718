package sal.st5k2d;

import java.util.Arrays;

/**
 * Class used to smooth data based on a moving average.
 *
 **/
public class St5k2Smoother {

  /**
   * NMAX must stay a power of two so that n&MASK equals n mod NMAX, giving slots 0 to 15.
   */
  public final static int NMAX = 16;
  public final static int MASK = NMAX - 1;

  private final double yhist[] = new double[NMAX];
  private int n = 0;
  private double sum_y = 0.0;
  private double smoothed = 0.0;

  public double getSmoothed() {
    return smoothed;
  }
  public void reset() {
    Arrays.fill(yhist, 0.0);
    n = 0;
    sum_y = 0.0;
    smoothed = 0.0;
  }
  public void update(double ynew) {

    // During the first NMAX updates this slot still holds 0.0, so subtracting it leaves the sum
    // unchanged.
    double yold = yhist[n&MASK];     // Value to discard.
    sum_y -= yold;                     // Remove old value from sum.
    yhist[n&MASK] = ynew;              // Save new value in history.
    sum_y += ynew;                     // Add new value to sum.

    n++;
    // n is positive here unless the counter has wrapped past Integer.MAX_VALUE, in which case
    // smoothed keeps its last value.
    if (n > 0) {
      // Before NMAX samples the divisor is the count so far, so updates of 1, 2 and 3 give 6/3 =
      // 2.
      int nresult = Math.min(n, NMAX); // Number of points in the average.
      smoothed = sum_y/nresult;
    }
  }

  /**
   * For testing.
   **/
  public static void main(String [ ] args) {

    double period = 30.0;

    St5k2Smoother st5k2Smoother = new St5k2Smoother();

    for(int i = 0; i < 128; i++) {

      double t = i + 1;
      double f = Math.sin(2.0*Math.PI*t/period);
      double y = f + 0.5*(Math.random() - 0.5);
      st5k2Smoother.update(y);
      double smoothed = st5k2Smoother.getSmoothed();

      StringBuffer sbuf = new StringBuffer();
      sbuf.append(" " + t);
      sbuf.append(" " + y);
      sbuf.append(" " + smoothed);
      System.out.println(sbuf);
    }
  }
}
