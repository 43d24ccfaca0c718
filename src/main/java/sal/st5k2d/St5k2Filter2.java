package sal.st5k2d;

import java.util.Arrays;

/**
 * Polynomial least-squares fits to short-term history of raw errors
 */
public class St5k2Filter2 {
	
	// number of points in fit
	public static final int NMAX = 32;
	/**
	 * As in St5k2Filter, n&MASK is n modulo NMAX only while NMAX is a power of two.
	 */
	public static final int MASK = NMAX - 1;
	
	// data history
	private final double[] thist = new double[NMAX];
	private final double[] yhist = new double[NMAX];
	
	// number of samples in history
	private int n = 0;
	
	// sums
	private double sum_t = 0.;
	private double sum_tt = 0.;
	private double sum_y = 0.;
	private double sum_ty = 0.;
	private double sum_yy = 0.;
	
	// smoothed values
	private double smoothed = 0.;
	
	// RMS errors
	private double rms = 0.;
	
	/**
	 * Return smoothed error.
	 */
	public double getSmoothed() { return smoothed; }
	
	/**
	 * Return RMS error.
	 */
	public double getRMS() { return rms; }
	
	/**
	 * Clear smoothed values and history.
	 */
	public void reset() {
		Arrays.fill(thist,0.);
		Arrays.fill(yhist,0.);
		n = 0;
		sum_t = 0.;
		sum_tt = 0.;
		sum_y = 0.;
		sum_ty = 0.;
		sum_yy = 0.;
		smoothed = 0.;
		rms = 0.;
	}
	
	/**
	 * Load new data and update smoothed values.
	 */
	public void update(final double ynew) {
		
		double told;
		double yold;
		
		// remove data being replaced from smoothing calculations
		told = thist[n&MASK];
		// Before the buffer has wrapped this reads the initial zeros, so the subtraction changes
		// nothing.
		yold = yhist[n&MASK];
		
		sum_t -= told; sum_tt -= told*told;
		sum_y -= yold; sum_ty -= told*yold; sum_yy -= yold*yold;
		
		// load new data into smoothing buffers
		final double tnew = n+1;
		
		thist[n&MASK] = tnew;
		yhist[n&MASK] = ynew;
		
		// add new data into smoothing calculations
		sum_t += tnew; sum_tt += tnew*tnew;
		sum_y += ynew; sum_ty += tnew*ynew; sum_yy += ynew*ynew;
		
		// increment history count
		n += 1;
		
		// Three points are the minimum: SStt is zero with one point, and the RMS divides by n1-2.
		// Before that, smoothed and rms keep their previous values.
		if ( n > 2 ) {
			
			double t_bar,SStt,y_bar,SSty,SSyy,ay,by;
			
			// number of points in fit
			final int n1 = (int)Math.min(n,NMAX);
			
			// linear-fit history
			t_bar = sum_t/n1;
			SStt = sum_tt-n1*t_bar*t_bar;
			y_bar = sum_y/n1;
			SSty = sum_ty-n1*t_bar*y_bar;
			SSyy = sum_yy-n1*y_bar*y_bar;
			by = SSty/SStt;
			// The smoothed value below is the residual of ynew from this line at tnew, not the
			// fitted value itself.
			ay = y_bar-by*t_bar;
			
			// save smoothed values
			smoothed = ynew-(ay+by*tnew);
			
			// compute RMS of history (radians to arcseconds)
			rms = 206264.80624709636*Math.sqrt(Math.max(0.,SSyy-SSty*SSty/SStt)/(n1-2));
		}
	}
	
	public static void main(final String[] args) {
		
		double t,ynew;
		double ay = 1.;
		double by = 100.;
		
		St5k2Filter2 filter = new St5k2Filter2();
		
		for ( int i=0; i<64; i++ ) {
			
			t = i+1;
			
			ynew = ay+by*t+Math.random()-0.5;
			
			filter.update(ynew);
			
			final double smoothed = filter.getSmoothed();
			final StringBuffer sbuf = new StringBuffer();
			
			sbuf.append(new StringBuffer("i: ").append(i).toString());
			sbuf.append(new StringBuffer(" y: ").append(ynew).toString());
			sbuf.append(new StringBuffer(" smoothed: ").append(smoothed).toString());
			
			System.out.println(sbuf);
		}
		
		// The input steps to zero here. Residuals settle to zero after 32 more samples have
		// replaced the ramp in the window.
		for ( int i=64; i<128; i++ ) {
			
			ynew = 0.;
			
			filter.update(ynew);
			
			final double smoothed = filter.getSmoothed();
			final StringBuffer sbuf = new StringBuffer();
			
			sbuf.append(new StringBuffer("i: ").append(i).toString());
			sbuf.append(new StringBuffer(" y: ").append(ynew).toString());
			sbuf.append(new StringBuffer(" sy: ").append(smoothed).toString());
			
			System.out.println(sbuf);
		}
	}
}
