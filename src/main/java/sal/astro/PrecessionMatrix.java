package sal.astro;

/**
 * PrecessionMatrix contains precession calculations.
 */
public class PrecessionMatrix extends Matrix
{
	/**
	 * Construct precession matrix.
	 * 
	 * @param jd1	initial Julian Date
	 * @param jd2	final Julian Date
	 */
    public PrecessionMatrix(double jd1, double jd2)
	{
	    // super(1.0) only fills the array; every element is replaced by the product below.
	    super (1.0);
	    // Each angle method prints its value to standard output. The local theta does not hide the
	    // theta method, so the call still reaches it.
	    double zez  = zeta (jd1, jd2);
	    double theta = theta (jd1, jd2);
	    double zee   = zee (jd1, jd2);
	    Matrix mzeta  = new Matrix (1.0);
		mzeta = mzeta.rz(-zez);
	    Matrix mtheta  = new Matrix (1.0);
		mtheta = mtheta.ry(theta);
	    Matrix mzee   = new Matrix (1.0);
		mzee = mzee.rz(-zee);
	    // pm = Rz(−zee)·Ry(theta)·Rz(−zeta); rz and ry rotate the frame, hence the negated z
	    // angles.
	    Matrix pm   = mzee.times (mtheta.times (mzeta ));
	
	    for (int row = 0; row < 3; row++)
		{
			for (int col = 0; col < 3; col++)
			{
				m[row][col] = pm.element(row+1, col+1);
			}
		}
	}

    /**
	 * Get zeta.
	 * 
	 * @param jd1	initial Julian Date
	 * @param jd2	final Julian Date
     * @return	zeta in radians
     */
    public double zeta(double jd1, double jd2)
	{
	    // T counts Julian centuries from JD 2451545.0 to jd1, and t from jd1 to jd2; the cubic in
	    // t is evaluated in nested form. For jd1 = 2451545.0 and jd2 = jd1 + 36525, T = 0 and t =
	    // 1, giving 2306.537878 arcseconds, about 0.011182 rad.
	    double T = ((jd1 - 2451545.0) / 36525.0);
	    double t = ((jd2 - jd1) / 36525.0);
	    double zeta = 0.017998;
	    zeta *= t;
	    zeta += 0.30188 + T * -0.000344;
	    zeta *= t;
	    zeta += 2306.2181 + T * (1.39656 + T * -0.000139) ;
	    zeta *= t;
	    // arcseconds to radians
	    zeta *= 4.84813681109536e-06;

		System.out.println (getClass().getName() + ": zeta: " + zeta);
	    return zeta;
	}

    /**
	 * Get theta.
	 * 
	 * @param jd1	initial Julian Date
	 * @param jd2	final Julian Date
     * @return	theta in radians
     */
    public double theta(double jd1, double jd2)
	{
	    // Same nested cubic as zeta; at t = 0 all three angles are zero and the matrix is the
	    // identity.
	    double T = ((jd1 - 2451545.0) / 36525.0);
	    double t = ((jd2 - jd1) / 36525.0);
	    double theta = -0.041833;
	    theta *= t;
	    theta += -0.42665 + T * -0.000217 ;
	    theta *= t;
	    theta += 2004.3109  + T * (-0.8533 + T * -0.000217);
	    theta *= t;
	    // arcseconds to radians
	    theta *= 4.84813681109536e-06;

		System.out.println (getClass().getName() + ": theta: " + theta);
	    return theta;
	}

    /**
	 * Get zee
	 * 
	 * @param jd1	initial Julian Date
	 * @param jd2	final Julian Date
     * @return	zee in radians
     */
    public double zee(double jd1, double jd2)
	{
	    double T = ((jd1 - 2451545.0) / 36525.0);
	    double t = ((jd2 - jd1) / 36525.0);
	    double zee = 0.018203 ;
	    zee *= t;
	    zee += 1.09468 + T * 0.000066 ;
	    zee *= t;
	    zee += 2306.2181  + T * (1.39656 + T * -0.000139);
	    zee *= t;
	    // arcseconds to radians
	    zee *= 4.84813681109536e-06;

		System.out.println (getClass().getName() + ": zee: " + zee);
	    return zee;
	}

    /**
     * Prints the matrix for a fixed start date precessed to JD 2451545.0.
     */
    public static void main(String[] args)
    { PrecessionMatrix pm = new PrecessionMatrix(2433282.42345905, 2451545.0); System.out.println ("main: pm: " + pm);  }
}
