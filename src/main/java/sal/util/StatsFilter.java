package sal.util;

import java.util.Arrays;

/**
 *
 * Class to record data values and give
 * statistics for the most recent data values.  
 * The data samples are histed and summed, using
 * circular buffer wrap to limit the size of the
 * history.
 * <pre>
 *    sum_v  = sum of data values
 *    sum_vv = sum of data values squared
 * </pre>
 *
 * A more sophisticated filter could use some measures
 * of consistency between data samples to decide which
 * of the recent data values are likely to be garbage.
 * One could also use the variance estimate to throw
 * out anomalous values.
 *
 */
public class StatsFilter {

   /** For serialization. */
   public static final long serialVersionUID = 1L;

   /** Max window size */
   public static final int NMAX = 32;

   /** Mask used for circular bufer wrap */
   public static final int MASK = NMAX - 1;

   /** Circular buffer used to store recent history */
   private double[] hist = new double[NMAX];

   /** Number of samples added since reset */
   private int n;
   /** Sum of the last NMAX samples */
   private double sum_v;
   /** Sum of the last NMAX samples squared */
   private double sum_vv;

   /** Sample mean */
   private double mean;
   /** Sample variance */
   private double variance;
   /** Sample standard deviation */
   private double sigma;

   /** Counstructor. */
   public StatsFilter() {
      // Statitics are reset to zero by reset()
      reset();
   }

   /** Returns the number of samples added since reset */
   public int getN() {
      return n;
   }

   /** Returns the sample mean */
   public double getMean() {
      return mean;
   }

   /** Returns the sample variance */
   public double getVariance() {
      return variance;
   }

   /** Returns the sample standard deviation */
   public double getSigma() {
      return sigma;
   }

   /** Reset the history and statistics. */
   public void reset() {
      // The history must be zeroed because update subtracts the old slot value; with a zeroed
      // history, the first NMAX updates subtract nothing.
      Arrays.fill(hist, 0.0);
      n = 0;
      sum_v = 0.0;
      sum_vv = 0.0;
      mean = 0.0;
      variance = 0.0;
      sigma = 0.0;
   }
   
   /** Formatted dump of statistics. */
   public void dump() {
      System.out.println(getClass().getName() + ":        n: " + n);
      System.out.println(getClass().getName() + ":    sum_v: " + sum_v);
      System.out.println(getClass().getName() + ":   sum_vv: " + sum_vv);
      System.out.println(getClass().getName() + ":     mean: " + mean);
      System.out.println(getClass().getName() + ": variance: " + variance);
      System.out.println(getClass().getName() + ":    sigma: " + sigma);
   }

   /** Add a sample and calculate filtered statistics. */
   public void update(double new_v) {
      // Drop v from running totals
      double v = hist[n&MASK];
      // hist[n&MASK] holds the sample from NMAX updates ago, so removing it keeps the sums over
      // the last NMAX values. The mask works as a modulus only because NMAX is a power of two,
      // e.g. n = 33 maps to slot 1.
      sum_v -= v;
      sum_vv -= v*v;
      // Add new_v to running totals
      v = new_v;
      // The new sample takes the slot just vacated, so it is the oldest one again after NMAX more
      // updates.
      hist[n&MASK] = v;
      sum_v += v;
      sum_vv += v*v;
      // Increment sample count; estimate statistics
      n++; 
      // With fewer than three samples, mean, variance and sigma keep their previous values, which
      // are zero after reset.
      if ( n > 2 ) {
         // Estimate statistics when three or more samples available.
         int n = Math.min(this.n, NMAX);
         // The divisor is the window size, min(n, NMAX), e.g. 2 samples give 2 and 40 samples give
         // 32.
         mean = sum_v / n;
         variance = (sum_vv - sum_v*sum_v/n)/(n-1);
         // Clamp negative variance from rounding errors to zero
         variance = Math.max(variance, 0.0);
         sigma = Math.sqrt(variance);
      }
   }

   public static void main(String[] args) {
      // Filter some noisy data from a sine function
      double period = 30.0;
      StatsFilter statsFilter = new StatsFilter();
      int i;
      for ( i = 0; i < 128; i++ ) {
         double t = i + 1;
         double f = Math.sin(2.0*Math.PI*t/period);
         double y = f + 0.5*(Math.random() - 0.5);
         statsFilter.update(y);
         double mean = statsFilter.getMean();
         StringBuffer sbuf = new StringBuffer();
         sbuf.append(" " + t);
         sbuf.append(" " + y);
         sbuf.append(" " + mean);
         System.out.println(sbuf);
      }
   }
}
