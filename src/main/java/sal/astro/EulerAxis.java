package sal.astro;

import sal.util.Format;

/**
 * The EulerAxis class provides representations of Euler axis and angle.
 * Contains methods for transformations among Euler axis/angle,
 * matrices, and quaternions.
 *
 */
public class EulerAxis {

  private Vector e;		// unit-length axis
  private double Phi;   // angle, in radians, about that axis

  // Given a Matrix<3,3>, find the equivalent Euler axis and angle
  public EulerAxis(Matrix x) {

    double trace = x.trace();

	// Don't change this constant without understanding the
	// consequences!
	double epsilon = 4.84813681109536e-09;

    // For a rotation matrix, trace = 1 + 2·cos Phi, so Phi lies in [0, π]; the identity (trace 3)
    // gives 0. Rounding can put the trace a little past 3 or -1, so cos Phi is held to [-1, 1].
    Phi = Math.acos(Math.max(-1.0, Math.min(1.0, (trace-1.0)/2.0)));

	double x1, x2, x3;

	// The general formula divides by 2·sin Phi, which vanishes at 0 and π. epsilon is a thousandth
	// of the arcsecond-to-radian factor in Ecliptic.
	if (Math.abs(Math.sin(Phi)) < epsilon) {

	  // Phi is either near 0 or near PI

	  if (trace > 0.0) {// then Phi = 0

		// At Phi = 0 any axis fits, and the x axis is chosen.
		x1 = 1.0;
		x2 = 0.0;
		x3 = 0.0;

	  } else {	// Phi near PI, including exactly PI

		// Recover the axis components from the diagonal, and
		// take the signs of the second and third components
		// from the off-diagonal elements.

		x1 = Math.sqrt(Math.max(0.0, (x.element(1,1)+1.0)/2.0));
		x2 = Math.sqrt(Math.max(0.0, (x.element(2,2)+1.0)/2.0));
		x3 = Math.sqrt(Math.max(0.0, (x.element(3,3)+1.0)/2.0));

		// At Phi = π the diagonal is 2·e_i² - 1, which gives the magnitudes; a diagonal rounded
		// below -1 gives 0. x1 is kept positive because e and -e give the same half-turn.
		// m21 = 2·e1·e2 and m31 = 2·e1·e3 then fix the other signs, but where x1 is smaller than
		// |x2| (zero, say) m32 = 2·e2·e3 fixes the sign of x3 against x2 instead.
		if (x.element(2,1) < 0.0) x2 = x2*(-1.0);
		if ((x1 >= Math.abs(x2) ? x.element(3,1) : x.element(3,2)*x2) < 0.0) x3 = x3*(-1.0);
	  }

	} else {

		// Phi is away from PI and zero, so the equation
		// for e is unambiguous.

		x1 = (x.element(2,3)-x.element(3,2))/(2.0*Math.sin(Phi));
		x2 = (x.element(3,1)-x.element(1,3))/(2.0*Math.sin(Phi));
		x3 = (x.element(1,2)-x.element(2,1))/(2.0*Math.sin(Phi));
	}

	e = new Vector(0,x1,x2,x3);

  }

  // Given a Quaternion, find the equivalent
  // Euler axis and angle.
  public EulerAxis(Quaternion x) {
	this(new Matrix(x));
  }

  // Copy constructor
  public EulerAxis(EulerAxis x) {
    this.e = new Vector(x.e());
    this.Phi = x.Phi();
  }

  // Given Euler angles, find the equivalent
  // Euler axis and angle.
  public EulerAxis(EulerAngles x) {
    this(new Matrix(x));
  }

  // Method for displaying value of this object
  public String toString() {

    StringBuffer sbuf = new StringBuffer();

	sbuf.append(e.spherical());
	sbuf.append(Format.ffmt(Phi*(180.0/Math.PI),12,6));

    return sbuf.toString();
  }

  // Returns the Euler axis element e
  public Vector e() {
    return e;
  }

  // Returns the Euler angle element
  public double Phi() {
    return Phi;
  }

 // Returns the angle, in radians, between two 
 // Euler axis.  Simply delegates the job to the e
 // vector method.
 public double angle(EulerAxis x) {
   return e.angle(x.e());
 }

}
