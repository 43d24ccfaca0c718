package sal.astro;

import sal.util.Format;

/**
 * Generic class for expressing angles.  Internally, angles are
 * represented as a floating point number of full turns.  Helper
 * methods make it straightforward to convert angles expressed in
 * radians, degrees, or hour angles to turns and back.  The class also
 * implements methods to format angles as sexigesimal strings, for
 * ouput.
 *
 * Using floating point variables to store turns limits the precison
 * of angles represented through this class.  The precision of a
 * double (i.e., 64-bit) variable is about 15-16 decimal digits.  A
 * 1-turn angle, if expressed in degrees, would be accurate to
 * approximately 15-16 - 6 = 9-10 decimal places, which is roughly 1
 * milliarcsecond.  For sidereal work (i.e., where an hour angle is
 * 1/24 of a turn) the precison is around 0.1 milliarcsecond.
 * Furthermore, small numbers (i.e, with less than 15-16 decimal
 * digits) may not be represented by the machine precisely.  The
 * worst-case accuracy of addition, subtraction, etc., may be worse
 * than the value cited above.
 *
 * The wraparound range used when converting the angle to other units
 * or to strings can be set with setRange().
 *
 */
public class Angle {

    public static final long serialVersionUID = 1l;


    /**
     * Never wrapped when stored: setters and adders keep any real value, and wrapping is applied
     * only when converting or formatting.
     */
    private double angle;	// the angle, in turns
    /**
     * Both bounds are inclusive, so a value equal to either is left as is. With the defaults,
     * exactly one turn reads as 2π radians or 360 degrees, not 0.
     */
    private double wrapLo = 0.0;	// minimum value of wrappable range, in turns
    private double wrapHi = 1.0;	// maximum value of wrappable range, in turns

    // Epsilon is 0.0001 seconds of time, expressed in turns.  It is
    // added to the angle before formatting it for output.
    private final static double epsilon    = 1.1574074074074074e-09;


    /**
     * Default builds an Angle object of angle zero.
     */
    public Angle() {
	this(0.0);
    }

    /**
     * Builds an Angle object of the given radian value.
     *
     * @param  x  angle for the object, in radians
     */
    public Angle(double x) {
	// Example: Math.PI radians is stored as 0.5 turns.
	angle = x/(2.0*Math.PI);
    }

    /**
     * Builds an Angle object of the given D:M:S value.  Permits the
     * DEGREES value to be negative, with all other values positive.
     *
     * @param  deg  DEGREES part of angle specification
     * @param  min  ARCMINUTES part of angle specification
     * @param  sec  ARCSEC part of angle specification
     */
    public Angle(int deg, int min, double sec) {
	// The sign of deg applies to the whole angle, and min and sec are taken as magnitudes: (-10,
	// 30, 0) gives -10.5 degrees, or -0.0291667 turns. An angle between -1 and 0 degrees cannot be
	// given here, since an int zero carries no sign.
	int	s = 1;

	if (deg < 0) {
	    s = -1;
	    deg = Math.abs(deg);
	}

	angle = s*((deg+((min+(sec/60.0))/60.0))/360.0);
    }

    /**
     * Builds an Angle object of the given D:M:S value.  A negative
     * input value imparts a negative angle.
     *
     * @param  deg  DEGREE part of angle specification
     * @param  min  ARCMINUTES part of angle specification
     * @param  sec  ARCSEC part of angle specification
     */
    public Angle(double deg, double min, double sec) {
	// Each part keeps its own sign and the three are summed, so (-10, 30, 0) gives -9.5 degrees. A
	// negative angle needs every nonzero part negative.
	angle = (deg+((min+(sec/60.0))/60.0))/360.0;
    }

    /**
     * Sets the wraparound range of the angle when outputting in other
     * units.  By default, this range is 0.0 to 1.0 turns.  To
     * represent an angle in a different range, set the value of the
     * lowerValue variable to the desired start of the range (expressed
     * in turn units) and set the nturns value to the number of turns
     * wide that range is to be.  For example, to get positive angles
     * in degrees out regardless of the angle's turn value, set
     * lowerValue = 0, and nturns = 1.
     *
     * @param  lowerValue  bottom of parameter space
     * @param  nturns  number of turns wide to wrap range, set to 0 to override wrapping
     */
    public void setRange (double lowerValue, int nturns) {
	// The range is [lowerValue, lowerValue + nturns] turns. Example: (-0.5, 1) spans -0.5 to 0.5
	// turns, i.e. -180 to +180 degrees.
	wrapLo = lowerValue;
	wrapHi = wrapLo+((double) nturns);
    }

    /**
     * Gets the number of turns in the angle.
     *
     * @return  number of turns in angle
     */
    public double getTurns () {
	return this.angle;
    }

    /**
     * Gets the angle in radians, wrapped into the wraparound range.
     *
     * @return  angle, in radians
     */
    public double getRadians () {
	double r;
	double x;
	int    nturns;

	// This works on a copy, so the stored angle is not changed by reading it.
	x = this.angle;
	nturns = 0;

	// A value below the range is raised by the fewest whole turns that reach wrapLo, landing in
	// [wrapLo, wrapLo+1). A value above it is lowered likewise into (wrapHi-1, wrapHi]. Example
	// with the default range: 2.3 turns becomes 0.3 and -0.25 becomes 0.75. With a range wider
	// than one turn, the result stays within a turn of the bound that was crossed.
	if (x < wrapLo) {
	    nturns = (int) Math.ceil(wrapLo-x);
	    x = x+((double) nturns);
	} else if (x > wrapHi) {
	    nturns = (int) Math.ceil(x-wrapHi);
	    x = x-((double) nturns);
	}

	r = x*2.0*Math.PI;

	return r;
    }

    /**
     * Gets the angle in degrees.
     *
     * @return  angle, in degrees
     */
    public double getDegrees () {
	// Wrapped like getRadians: with the default range, -0.25 turns reads as 270 degrees.
	return getRadians()*(180.0/Math.PI);
    }

    /**
     * Gets the angle in hours.
     *
     * @return  angle, in hours
     */
    public double getHours () {
	// There are 24 hours in 2π radians. Example: 0.25 turn is π/2 radians, or 6 hours.
	return getRadians()*(12.0/Math.PI);
    }

    /**
     * Returns a stringified version of value, in turn units.
     *
     * @return  string version of angle, in turn units.
     */
    public String toString () {
	// This prints the raw turn count plus epsilon and ignores setRange.
	return Format.ffmt(this.angle+epsilon, 6);
    }

    /**
     * Returns a D:M:S stringified version of value.
     *
     * @param sigfigs number of significant digits to show in the seconds
     * @return  D:M:S stringified version of this value
     */
    public String toDMS (int sigfigs) {
	// Create a variable 'angle', to contain the DMS string version
	// of this value.
	StringBuffer angle = new StringBuffer(128);

	// sigfigs is clamped to 0..9; the seconds field width and the padding below depend on it.
	if (sigfigs < 0) {
	    sigfigs = 0;
	} else if (sigfigs > 9) {
	    sigfigs = 9;
	}

	// Get the turns value of this angle
	double x = this.angle+epsilon;
	int    nturns;

	// Wrap around if necessary
	nturns = 0;

	// epsilon is added before wrapping and before the floors below. A value that falls short of a
	// whole degree or minute by less than epsilon therefore prints as that whole value, instead of
	// as seconds just under 60.
	if (x < wrapLo) {
	    nturns = (int) Math.ceil(wrapLo-x);
	    x = x+((double) nturns);
	} else if (x > wrapHi) {
	    nturns = (int) Math.ceil(x-wrapHi);
	    x = x-((double) nturns);
	}

	// Get the degrees turn value.
	double d = x*360.0;

	// Make sure that signs are covered properly.
	if (d < 0.0) {
	    // The sign is decided after wrapping, so with the default range of 0 to 1 turns the output
	    // always starts with '+'.
	    angle.insert(0, '-');
	    d = Math.abs(d);
	} else {
	    angle.insert(0, '+');
	}

	int i;

	// Tack on the degree fraction
	i = (int) Math.floor(d);
	angle.append(Format.ufmt(i, 0, 3, '0', 10));
	angle.append("D ");

	// Adjust turn value so we can derive the arcminutes.
	d = (d-i)*60.0;

	// Tack on the arcminute fraction
	i = (int) Math.floor(d);
	angle.append(Format.ufmt(i, 0, 2, '0', 10));
	angle.append("\' ");

	// Adjust turn value so we can derive the arcseconds.
	d = (d-i)*60.0;

	// Tack on the arcsecond fraction.
	angle.append(Format.ffmt(d, 3+sigfigs, sigfigs, '0'));
	angle.append('\"');

	// Right-justify our string in the field.
	while (angle.length() < 14+sigfigs) {
	    // 14+sigfigs is the sign (1), plus the widths passed to Format for degrees (3), minutes
	    // (2) and seconds (3+sigfigs), plus five separator characters. For sigfigs 3 that is 17.
	    angle.insert(0, ' ');
	}

	return angle.toString();
    }

    /**
     * Returns an H:M:S stringified version of value.  Any negative
     * sign in the turn value is expressed as a negative H:M:S value.
     *
     * @param sigfigs number of significant digits to show in the second
     * @return  H:M:S stringified version of this value
     */
    public String toHMS (int sigfigs) {
	// Create a variable 'angle', to contain the HMS string version
	// of this value.
	StringBuffer angle = new StringBuffer(128);

	if (sigfigs < 0) {
	    sigfigs = 0;
	} else if (sigfigs > 9) {
	    sigfigs = 9;
	}

	// Get the turns value of this angle
	double x = this.angle+epsilon;
	int    nturns;

	// Wrap around if necessary
	nturns = 0;

	// Same wrapping as getRadians, applied after epsilon is added.
	if (x < wrapLo) {
	    nturns = (int) java.lang.Math.ceil(wrapLo-x);
	    x = x+((double) nturns);
	} else if (x > wrapHi) {
	    nturns = (int) java.lang.Math.ceil(x-wrapHi);
	    x = x-((double) nturns);
	}

	double h = x*24.0;

	// Make sure that signs are covered properly.
	if (h < 0.0) {
	    // Unlike toDMS, a positive value gets no '+'.
	    angle.insert(0, '-');
	    h = Math.abs(h);
	}

	int i;

	// Tack on the hour fraction
	i = (int) Math.floor(h);
	angle.append(Format.ufmt(i, 0, 2, '0', 10));
	angle.append("H ");

	// Adjust turn value so we can derive the minutes.
	h = (h-i)*60.0;

	// Tack on the minute fraction
	i = (int) Math.floor(h);
	angle.append(Format.ufmt(i, 0, 2, '0', 10));
	angle.append("M ");

	// Adjust turn value so we can derive the seconds.
	h = (h-i)*60.0;

	// Tack on the seconds fraction.
	angle.append(Format.ffmt(h, 3+sigfigs, sigfigs, '0'));
	angle.append('S');

	// Right-justify our string in the field.
	while (angle.length() < 14+sigfigs) {
	    // The Format widths and separators sum to 12+sigfigs, plus one for a '-'. Padding
	    // therefore gives positive values two leading spaces and negative values one.
	    angle.insert(0, ' ');
	}

	return angle.toString();
    }

    /**
     * Sets angle to the number of turns given.
     *
     * @param  x  value, in turns, to assign to angle
     */
    public void setTurns(double x) {
	this.angle = x;
    }

    /**
     * Adds the given value, in turns, to the angle.
     *
     * @param  x  value, in turns, that is to be added to angle
     */
    public void addTurns (double x) {
	// Repeated additions let the turn count grow without bound, and precision falls as its
	// magnitude rises.
	this.angle = this.angle+x;
    }


    /**
     * Sets angle to the number of radians given.  Doing so converts the
     * given value to turns, then assigns it to the angle value.
     *
     * @param  x  value in radians that will be turned into turns
     */
    public void setRadians(double x) {
	this.angle = x/(2.0*Math.PI);
    }

    /**
     * Adds the given value, in radians, to the angle.
     *
     * @param  x  value, in radians, that will be turned into turns and
     *            added to the turn value
     */
    public void addRadians (double x) {
	this.angle = this.angle+(x/(2.0*Math.PI));
    }

    /**
     * Sets angle to the given D:M:S value.  Negative signs are
     * permitted on the DEGREES value.
     *
     * @param  deg  DEGREES portion of angle
     * @param  min  ARCMINUTE portion of angle
     * @param  sec  ARCSECOND portion of angle
     */
    public void setDegrees(int deg, int min, double sec) {
	// Same sign rule as the int D:M:S constructor.
	int	s = 1;

	if (deg < 0) {
	    s = -1;
	    deg = Math.abs(deg);
	}

	this.angle = s*((deg+((min+(sec/60.0))/60.0))/360.0);
    }

    /**
     * Sets angle to the given D:M:S value.  Any negative sign should
     * be applied to the DEGREES value alone.
     *
     * @param  deg  DEGREES portion of angle
     * @param  min  ARCMINUTES portion of angle
     * @param  sec  ARCSECONDS portion of angle
     */
    public void setDegrees(double deg, double min, double sec) {
	this.angle = ((deg < 0) ? -1 : 1)*((Math.abs(deg)+((min+(sec/60.0))/60.0))/360.0);
    }

    /**
     * Sets angle objects degree values.
     *
     * @param  deg  DEGREES, including fraction, for angle
     */
    public void setDegrees (double deg) {
	this.angle = deg/360.0;
    }

    /**
     * Adds D:M:S value of an angle to the angle represented by this object.
     * Any negative sign should be applied to the DEGREES value alone.
     *
     * @param deg  DEGREES portion of angle to add
     * @param min  ARCMINUTES portion of angle to add
     * @param sec  ARCSECONDS portion of angle to add
     */
    public void addDegrees (int deg, int min, double sec) {
	// The sign of deg applies to the whole increment.
	int	s = 1;

	if (deg < 0) {
	    s = -1;
	    deg = Math.abs(deg);
	}

	this.angle = this.angle+(s*((deg+((min+(sec/60.0))/60.0))/360.0));
    }

    /**
     * Adds D:M:S value of an angle to the angle represented by this object.
     * Any negative sign should be applied to the DEGREES
     * value alone.
     *
     * @param deg  DEGREES portion of angle to add
     * @param min  ARCMINUTES portion of angle to add
     * @param sec  ARCSECONDS portion of angle to add
     */
    public void addDegrees (double deg, double min, double sec) {
	this.angle = this.angle+(((deg < 0) ? -1 : 1)*((Math.abs(deg)+((min+(sec/60.0))/60.0))/360.0));
    }

    /**
     * Adds degrees value given to current value.
     *
     * @param deg  angle value, in degrees, to be added
     */
    public void addDegrees (double deg) {
	this.angle = this.angle+(deg/360.0);
    }

    /**
     * Sets angle object to the H:M:S value given.  Any negative sign
     * should be applied only to the HOURS value; minutes and seconds
     * are safely assumed positive.
     *
     * @param hr  HOURS portion of angle
     * @param min  MINUTES portion of angle
     * @param sec  SECONDS portion of angle
     */
    public void setHours (int hr, int min, double sec) {
	// One hour is 1/24 turn; (-6, 30, 0) gives -6.5 hours, or -0.2708333 turns.
	int s = 1;

	if (hr < 0) {
	    s = -1;
	    hr = Math.abs(hr);
	}

	this.angle = s*((hr+((min+(sec/60.0))/60.0))/24.0);
    }

    /**
     * Sets angle object to the given H:M:S value.  Any negative sign
     * should be applied only to the HOURS value; minutes and seconds
     * are safely assumed positive.
     *
     * @param hr  HOURS portion of angle
     * @param min  MINUTES portion of angle
     * @param sec  SECONDS portion of angle
     */
    public void setHours (double hr, double min, double sec) {
	this.angle = ((hr < 0) ? -1 : 1)*((Math.abs(hr)+((min+(sec/60.0))/60.0))/24.0);
    }

    /**
     * Sets angle object to the value in hours given.
     *
     * @param hr  value, in hours, to set the angle object to
     */
    public void setHours (double hr) {
	this.angle = hr/24.0;
    }

    /**
     * Adds the H:M:S value of an angle to the angle of this
     * Angle object.  Any negative sign should be applied only to the
     * HOURS value; minutes and seconds are safely assumed positive.
     *
     * @param hr  HOURS to add to the hour angle of this object
     * @param min  MINUTES to add to the hour angle of this object
     * @param sec  SECONDS to add to the hour angle of this object
     */
    public void addHours (int hr, int min, double sec) {
	int	s = 1;

	if (hr < 0) {
	    s = -1;
	    hr = Math.abs(hr);
	}

	this.angle = this.angle+(s*((hr+((min+(sec/60.0))/60.0))/24.0));
    }

    /**
     * Adds the H:M:S value of an angle to the angle of this
     * Angle object.  Any negative sign should be applied only to the
     * HOURS value; minutes and seconds are safely assumed positive.
     *
     * @param hr  HOURS to add to the hour angle of this object
     * @param min  MINUTES to add to the hour angle of this object
     * @param sec  SECONDS to add to the hour angle of this object
     */
    public void addHours (double hr, double min, double sec) {
	this.angle = this.angle+(((hr < 0) ? -1 : 1)*((Math.abs(hr)+((min+(sec/60.0))/60.0))/24.0));
    }

    /**
     * Adds the value of the given hour angle to this object's hour angle.
     *
     * @param hr  value, in hours, to add to this objects hour angle
     */
    public void addHours (double hr) {
	this.angle = this.angle+(hr/24.0);
    }

    /**
     * Calculates the difference between this angle and the one given.
     *
     * @param x  Angle object against which this one should be compared
     * @return  difference, in turns of the two angle values
     */
    public double diff(Angle x) {
	// This is a raw difference of unwrapped turns, and setRange has no effect. Example: 0.95 minus
	// 0.05 turns gives 0.9, not -0.1.
	return this.angle-x.getTurns();
    }

    // Main method for unit testing
    public static void main(String[] args) {
	System.out.println("Hello, World.");

	// Random radians within ±64π (±32 turns) make every trial exercise the wrapping.
	for (int i=0; i < 10; ++i) {
	    System.out.println("");

	    // Get a random number to test angle with.
	    double x = (java.lang.Math.random()-0.5)*128.0*Math.PI;
	    System.out.println(x);

	    // Set up the various Angle classes, to see what they
	    // give as output.

	    Angle a = new Angle(x);
	    System.out.println("raw "+a);
	    System.out.println("tur "+a.getTurns());
	    System.out.println("rad "+a.getRadians());
	    System.out.println("deg "+a.getDegrees());
	    System.out.println("hrs "+a.getHours());
	    System.out.println("dms "+a.toDMS(3));

	    // (-0.5, 1) gives signed output; (0.0, 1) restores the default range.
	    a.setRange(-0.5, 1);
	    System.out.println("dms "+a.toDMS(3));

	    a.setRange(0.0, 1);
	    System.out.println("dms "+a.toDMS(3));

	    // A fresh Angle resets the range to the default before the hours output.
	    a = new Angle(x);
	    System.out.println("hms "+a.toHMS(3));

	    a.setRange(-0.5, 1);
	    System.out.println("hms "+a.toHMS(3));

	    a.setRange(0.0, 1);
	    System.out.println("hms "+a.toHMS(3));

	    try {
		Thread.sleep(1000);
	    } catch (InterruptedException e) {
		System.out.println(e);
	    }
	}
    }

}
