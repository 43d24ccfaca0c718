package sal.util;

import java.util.Random;

/**
 * Class to record data values and give
 * statistics.  All the data sample values
 * are summarized into 3 numbers:
 * <pre>
 *    n   = number of data sppled
 *    sum_v  = sum of data values
 *    sum_vv = sum of data values squared
 * </pre>
 *
 */
public class Statistics {

   /** Count of samples */
   int n;
   /** Sum of samples */
   double sum_v;
   /** Sum of samples squared */
   double sum_vv;

   public Statistics() {
      n = 0;
      sum_v = 0.0;
      sum_vv = 0.0;
   }

   /** Add a sample. */
   public int add(double v) {
      // Only the three running sums are kept, so a sample cannot be removed once added.
      sum_v += v;
      sum_vv += v*v;
      n++; 
      return n;
   }
   /** Returns the number of values sampled. */
   public int n() {
      return n;
   }

   /** Returns the sample mean. */
   public double mean() {
      double mean = 0.0;
      // With no samples, the mean is 0 rather than NaN.
      if ( n > 0 ) {
         mean = sum_v / n;
      }
      return mean;
   }

   /** Returns the sample variance. */
   public double variance() {
      double var = 0.0;
      if ( n > 1 ) {
         // This is the n-1 form from running sums, e.g. samples 1, 2, 3 give (14 - 36/3)/2 = 1;
         // fewer than two samples gives 0.
         var = (sum_vv - sum_v*sum_v/n)/(n-1);
      }
      return var;
   }

   /** Returns the sample standard deviation. */
   public double stddev() {
      double stddev = 0.0;
      if ( n > 1 ) {
         stddev = Math.sqrt(variance());
      }
      return stddev;
   }

   public static void main(String[] args) {
      // Average identically distributed Gaussian data
      Statistics s = new Statistics();
      Random r = new Random();
      int i;
      for ( i = 0; i < 1000000; i++ ) {
         s.add(r.nextGaussian());
      }
      System.out.println("n: " + s.n());
      System.out.println("mean: " + s.mean());
      System.out.println("stddev: " + s.stddev());
   }
}
