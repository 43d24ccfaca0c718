package sal.astro;

/**
 * Instances of the Ecliptic class hold the mean obliquity of the
 * ecliptic, which can be used in coordinate conversion to and from
 * equatorial coordinates.
 *
 */
public class Ecliptic {

    // Given the time in TT (Terrestrial Time), compute the
    // obliquity of the ecliptic to the mean of date, in
    // radians.
    public Ecliptic (double tt) {
	double t, eps;

	final double meeusImplCoeff[] = { 84381.448, -46.8150, -0.00059, 0.001813 };

	// tt is a Julian Date; t counts Julian centuries from J2000, so tt = J2000 + 36525 gives t =
	// 1.
	t = (tt - Astro.J2000) / Astro.CJ;

	// This is a cubic in t in Horner form, in arcseconds. At t = 0 it is 84381.448 arcseconds,
	// about 23.439 degrees.
	eps = meeusImplCoeff[0] + t * (meeusImplCoeff[1] + t * (meeusImplCoeff[2] + t * meeusImplCoeff[3]));

	// Convert obliquity from arcseconds to radians
	eps *= 4.84813681109536e-06;

	setObliquity (eps);
    }

    public void setObliquity (double x) {
	this.obliquity = x;
    }

    public double getObliquity () {
	return this.obliquity;
    }

    private double obliquity;

}
