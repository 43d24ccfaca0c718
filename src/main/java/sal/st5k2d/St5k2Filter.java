package sal.st5k2d;

import java.util.Arrays;

/**
 * Polynomial least-squares fits to short-term history of raw errors
 */
public class St5k2Filter {
	
	// number of points in fit
	public static final int NMAX = 32;
	/**
	 * Index n&MASK equals n modulo NMAX only because NMAX is a power of two. With NMAX=32, n=40
	 * maps to slot 8.
	 */
	public static final int MASK = NMAX - 1;
	
	// data history
	private final double[] thist = new double[NMAX];
	private final double[] yhist = new double[NMAX];
	private final double[] phist = new double[NMAX];
	private final double[] rhist = new double[NMAX];
	
	// number of samples in history
	private int n = 0;
	
	// sums
	private double sum_t = 0.;
	private double sum_tt = 0.;
	private double sum_y = 0.;
	private double sum_ty = 0.;
	private double sum_yy = 0.;
	private double sum_p = 0.;
	private double sum_tp = 0.;
	private double sum_pp = 0.;
	private double sum_r = 0.;
	private double sum_tr = 0.;
	private double sum_rr = 0.;
	
	// smoothed values
	private double y;
	private double p;
	private double r;
	
	// RMS errors
	private double sy = 0.;
	private double sp = 0.;
	private double sr = 0.;
	
	/**
	 * Return smoothed yaw error.
	 */
	public double getY() { return y; }
	
	/**
	 * Return smoothed pitch error.
	 */
	public double getP() { return p; }
	
	/**
	 * Return smoothed roll error.
	 */
	public double getR() { return r; }
	
	/**
	 * Return yaw RMS error.
	 */
	public double getYerr() { return sy; }
	
	/**
	 * Return pitch RMS error.
	 */
	public double getPerr() { return sp; }
	
	/**
	 * Return roll RMS error.
	 */
	public double getRerr() { return sr; }
	
	/**
	 * Clear smoothed values and history.
	 */
	public void reset() {
		Arrays.fill(thist,0.);
		Arrays.fill(yhist,0.);
		Arrays.fill(phist,0.);
		Arrays.fill(rhist,0.);
		n = 0;
		sum_t = 0.;
		sum_tt = 0.;
		sum_y = 0.;
		sum_ty = 0.;
		sum_yy = 0.;
		sum_p = 0.;
		sum_tp = 0.;
		sum_pp = 0.;
		sum_r = 0.;
		sum_tr = 0.;
		sum_rr = 0.;
		y = 0.;
		p = 0.;
		r = 0.;
		sy = 0.;
		sp = 0.;
		sr = 0.;
	}
	
	/**
	 * Load new data and update smoothed values.
	 */
	public void update(final St5k2Data that) {
		
		double t,yerr,perr,rerr;
		
		// remove data being replaced from smoothing calculations
		t = thist[n&MASK];
		yerr = yhist[n&MASK];
		perr = phist[n&MASK];
		rerr = rhist[n&MASK];
		
		sum_t -= t; sum_tt -= t*t;
		sum_y -= yerr; sum_ty -= t*yerr; sum_yy -= yerr*yerr;
		sum_p -= perr; sum_tp -= t*perr; sum_pp -= perr*perr;
		sum_r -= rerr; sum_tr -= t*rerr; sum_rr -= rerr*rerr;
		
		// load new data into smoothing buffers
		t = n+1;
		yerr = that.error_yaw;
		perr = that.error_pitch;
		rerr = that.error_roll;
		
		thist[n&MASK] = t;
		yhist[n&MASK] = yerr;
		phist[n&MASK] = perr;
		rhist[n&MASK] = rerr;
		
		// add new data into smoothing calculations
		sum_t += t; sum_tt += t*t;
		sum_y += yerr; sum_ty += t*yerr; sum_yy += yerr*yerr;
		sum_p += perr; sum_tp += t*perr; sum_pp += perr*perr;
		sum_r += rerr; sum_tr += t*rerr; sum_rr += rerr*rerr;
		
		// increment history count
		n += 1;
		
		// The fit needs at least three points: SStt is zero with one point, and the RMS divides by
		// n1-2. Until then the outputs keep their previous values, which are zero after
		// construction or reset.
		if ( n > 2 ) {
			
			double t_bar,SStt,y_bar,SSty,SSyy,ay,by,p_bar,SStp,SSpp,ap,bp,r_bar,SStr,SSrr,ar,br;
			
			// number of points in fit
			final int n1 = (int)Math.min(n,NMAX);
			
			// linear-fit yaw history
			t_bar = sum_t/n1;
			// This is the sum of squared deviations of t. For t=1,2,3 it is 14-3*2*2 = 2.
			SStt = sum_tt-n1*t_bar*t_bar;
			y_bar = sum_y/n1;
			SSty = sum_ty-n1*t_bar*y_bar;
			SSyy = sum_yy-n1*y_bar*y_bar;
			by = SSty/SStt;
			// The fitted line passes through the means (t_bar, y_bar).
			ay = y_bar-by*t_bar;
			
			// linear-fit pitch history
			p_bar = sum_p/n1;
			SStp = sum_tp-n1*t_bar*p_bar;
			SSpp = sum_pp-n1*p_bar*p_bar;
			bp = SStp/SStt;
			ap = p_bar-bp*t_bar;
			
			// linear-fit roll history
			r_bar = sum_r/n1;
			SStr = sum_tr-n1*t_bar*r_bar;
			SSrr = sum_rr-n1*r_bar*r_bar;
			br = SStr/SStt;
			ar = r_bar-br*t_bar;
			
			// save smoothed values
			y = that.error_yaw-(ay+by*t);
			// Each smoothed value is the residual of the newest sample from a line fitted over a
			// window that includes it. t still holds the newest time here.
			p = that.error_pitch-(ap+bp*t);
			r = that.error_roll-(ar+br*t);
			
			// compute RMS for each history (radians to arcseconds)
			sy = 206264.80624709636*Math.sqrt(Math.max(0.,SSyy-SSty*SSty/SStt)/(n1-2));
			// Residual sum of squares over n1-2 degrees of freedom, scaled by 206264.806...
			// arcseconds per radian.
			sp = 206264.80624709636*Math.sqrt(Math.max(0.,SSpp-SStp*SStp/SStt)/(n1-2));
			sr = 206264.80624709636*Math.sqrt(Math.max(0.,SSrr-SStr*SStr/SStt)/(n1-2));
		}
	}
	
	/**
	 * Demo that feeds noisy straight lines, then zeros, and prints the residuals.
	 */
	public static void main(final String[] args) {
		
		double t,yerr,perr,rerr;
		double ay = 1.;
		double by = 1.e3;
		double ap = -ay;
		double bp = -by;
		double ar = 2.*ay;
		double br = 2.*by;
		
		St5k2Filter filter = new St5k2Filter();
		St5k2Data data = new St5k2Data();
		
		for ( int i=0; i<64; i++ ) {
			
			t = i+1;
			
			yerr = ay+by*t+Math.random()-0.5;
			perr = ap+bp*t+Math.random()-0.5;
			rerr = ar+br*t+Math.random()-0.5;
			
			data.error_yaw = yerr;
			data.error_pitch = perr;
			data.error_roll = rerr;
			
			filter.update(data);
			
			StringBuffer sbuf = new StringBuffer();
			sbuf.append(new StringBuffer("i: ").append(i).toString());
			sbuf.append(new StringBuffer(" y: ").append(filter.getY()).toString());
			sbuf.append(new StringBuffer(" p: ").append(filter.getP()).toString());
			sbuf.append(new StringBuffer(" r: ").append(filter.getR()).toString());
			
			System.out.println(sbuf);
		}
		
		// After the inputs drop to zero, residuals stay large while the window still holds ramp
		// samples. They fall to zero once 32 zero samples fill it.
		for ( int i=64; i<128; i++ ) {
			
			data.error_yaw = 0.;
			data.error_pitch = 0.;
			data.error_roll = 0.;
			
			filter.update(data);
			
			StringBuffer sbuf = new StringBuffer();
			sbuf.append(new StringBuffer("i: ").append(i).toString());
			sbuf.append(new StringBuffer(" y: ").append(filter.getY()).toString());
			sbuf.append(new StringBuffer(" p: ").append(filter.getP()).toString());
			sbuf.append(new StringBuffer(" r: ").append(filter.getR()).toString());
			
			System.out.println(sbuf);
		}
	}
}
