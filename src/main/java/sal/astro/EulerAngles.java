package sal.astro;

import sal.util.Format;

/**
 * Euler angle structure.
 *
 * Class combines three angles with the type of rotation sequence
 * that takes inertial coordinates in to body coordinates.
 *
 * Class also provides methods for converting to and from matrix,
 * Euler axis and quaternion representations.
 *
 */
public class EulerAngles {

  /**
   * Angles are in radians; which axes they turn about depends on type.
   */
  private double phi;
  private double theta;
  private double psi;

  // Available types of Euler angle systems.
  public  static final int E123  = 0;
  public  static final int E132  = 1;
  public  static final int E231  = 2;
  public  static final int E213  = 3;
  public  static final int E312  = 4;
  public  static final int E321  = 5;
  public  static final int E121  = 6;
  public  static final int E131  = 7;
  public  static final int E212  = 8;
  public  static final int E232  = 9;
  public  static final int E313  = 10;
  public  static final int E323  = 11;

  /**
   * Indexed by type, so the order must match E123 = 0 through E323 = 11. toString fails for any
   * type outside 0..11.
   */
  public  static final String[] typeNames = {
    "E123","E132","E231","E213","E312","E321",
	"E121","E131","E212","E232","E313","E323"};

  /**
   * When the matrix constructor gets a type outside the listed constants, type stays E313 and all
   * three angles stay zero.
   */
  private int type = E313;

  public EulerAngles(int type, double phi, double theta, double psi) {
    this.type = type;
    this.phi = phi;
    this.theta = theta;
    this.psi = psi;
  }

  // Astronomical specification: ra, dec, and roll
  public EulerAngles(double ra, double dec, double roll) {
	// ra/dec/roll map to a 313 sequence: phi = ra + π/2, theta = π/2 - dec (so dec = +π/2 gives
	// theta 0), psi = roll. ra(), dec() and roll() reverse this mapping.
	EulerAngles tmp =
	  new EulerAngles(E313, Math.PI/2.0+ra, Math.PI/2.0-dec, roll);
	this.type = tmp.type;
	this.phi = tmp.phi;
	this.theta = tmp.theta;
	this.psi = tmp.psi;
  }

  // Copy constructor
  public EulerAngles(EulerAngles x) {
    this.type = x.type();
    this.phi = x.phi();
    this.theta = x.theta();
    this.psi = x.psi();
  }

  // Given a Matrix<3,3>, find the equivalent Euler angles
  public EulerAngles(int type, Matrix x) {

    // Gimbal-lock tolerance. When the key element is within 1e-9 of ±1, the middle angle is at its
    // limit and the first and third rotations share an axis, so only their sum is fixed.
    double epsilon = 1.0e-9;

    switch (type) {

    case E123:
      // In that case psi is set to 0 and the whole rotation about the shared axis goes into phi.
      if ((1.0-Math.abs(x.element(3,1))) < epsilon) {
        if (x.element(3,1) > 0.0) {
          theta = Math.PI/2.0;
        } else {
          theta = -Math.PI/2.0;
        }
        phi = Math.atan2(x.element(1,2),x.element(2,2));
        psi = 0.0;
      } else {
        phi = Math.atan2(-x.element(3,2),x.element(3,3));
        theta = Math.asin(x.element(3,1));
        psi = Math.atan2(-x.element(2,1),x.element(1,1));
      }
      this.type = type;
      break;

    case E132:
      phi = 0.0;
      theta = 0.0;
      psi = 0.0;
	  System.err.println(this.getClass().getName()+
						 ": unimplemented type: "+
						 type);
	  System.exit(1);
      break;

    case E231:
      phi = 0.0;
      theta = 0.0;
      psi = 0.0;
	  System.err.println(this.getClass().getName()+
						 ": unimplemented type: "+
						 type);
	  System.exit(1);
      break;

    case E213:
      phi = 0.0;
      theta = 0.0;
      psi = 0.0;
	  System.err.println(this.getClass().getName()+
						 ": unimplemented type: "+
						 type);
	  System.exit(1);
      break;

    case E312:
      if ((1.0-Math.abs(x.element(2,3))) < epsilon) {
        if (x.element(2,3) > 0.0) {
          theta = Math.PI/2.0;
        } else {
          theta = -Math.PI/2.0;
        }
        phi = Math.atan2(x.element(3,1),x.element(1,1));
        psi = 0.0;
      } else {
        phi = Math.atan2(-x.element(2,1),x.element(2,2));
        theta = Math.asin(x.element(2,3));
        psi = Math.atan2(-x.element(1,3),x.element(3,3));
      }
      this.type = type;
      break;

    case E321:
      phi = 0.0;
      theta = 0.0;
      psi = 0.0;
	  System.err.println(this.getClass().getName()+
						 ": unimplemented type: "+
						 type);
	  System.exit(1);
      break;

    case E121:
      phi = 0.0;
      theta = 0.0;
      psi = 0.0;
	  System.err.println(this.getClass().getName()+
						 ": unimplemented type: "+
						 type);
	  System.exit(1);
      break;

    case E131:
      phi = 0.0;
      theta = 0.0;
      psi = 0.0;
	  System.err.println(this.getClass().getName()+
						 ": unimplemented type: "+
						 type);
	  System.exit(1);
      break;

    case E212:
      phi = Math.atan2(x.element(2,1),x.element(2,3));
      theta = Math.acos(x.element(2,2));
      psi = Math.atan2(x.element(1,2),-x.element(3,2));
      this.type = type;
      break;

    case E232:
      phi = 0.0;
      theta = 0.0;
      psi = 0.0;
	  System.err.println(this.getClass().getName()+
						 ": unimplemented type: "+
						 type);
	  System.exit(1);
      break;

	case E313:
      // theta is 0 or π here; psi is set to 0 and phi carries the combined rotation.
      if ((1.0-Math.abs(x.element(3,3))) < epsilon) {
        if (x.element(3,3) > 0.0) {
          theta = 0.0;
        } else {
          theta = Math.PI;
        }
        phi = Math.atan2(-x.element(2,1),x.element(1,1));
        psi = 0.0;
      } else {
        phi = Math.atan2(x.element(3,1),-x.element(3,2));
        theta = Math.acos(x.element(3,3));
        psi = Math.atan2(x.element(1,3),x.element(2,3));
      }
      this.type = type;
	  break;

    case E323:
      phi = 0.0;
      theta = 0.0;
      psi = 0.0;
	  System.err.println(this.getClass().getName()+
						 ": unimplemented type: "+
						 type);
	  System.exit(1);
	  break;

    default:
      // do nothing
      break;
    }

    if (phi   > Math.PI) phi = 2.0*Math.PI-phi;
    if (theta > Math.PI) theta = 2.0*Math.PI-theta;
    if (psi   > Math.PI) psi = 2.0*Math.PI-psi;
  }

  // Given a Quaternion, find the equivalent Euler angles
  public EulerAngles(int type, Quaternion x) {
	// This goes through Matrix, so the same type handling applies.
	this(type, new Matrix(x));
  }

  // Given an EulerAxis, find the equivalent Euler angles
  public EulerAngles(int type, EulerAxis x) {
	this(type, new Matrix(x));
  }

  // Method for displaying value of this object
  public String toString() {

    StringBuffer sbuf = new StringBuffer();

	sbuf.append(typeNames[type]);
    sbuf.append(" "+Format.ffmt(phi*(180.0/Math.PI),14,8));
    sbuf.append(" "+Format.ffmt(theta*(180.0/Math.PI),14,8));
    sbuf.append(" "+Format.ffmt(psi*(180.0/Math.PI),14,8));

    return sbuf.toString();
  }

  // Returns the Euler angles type
  public int type() {
    return type;
  }

  // Returns the Euler angle element of angle phi
  public double phi() {
    return phi;
  }

  // Returns the Euler angle element of angle theta
  public double theta() {
    return theta;
  }

  // Returns the Euler angle element of angle psi
  public double psi() {
    return psi;
  }

  /**
   * Converts EulerAngles to RA, as used in astro.
   *
   */
  public double ra() {
	// phi from the matrix constructor lies in (-π, π], so one 2π correction brings ra into [0,
	// 2π). Example: phi = 0 gives ra = 3π/2.
	double ra = phi - Math.PI / 2.0;

	if ( ra < 0.0 )
	  ra = ra + 2.0 * Math.PI;

	return ra;
  }  

  /**
   * Converts EulerAngles to declination, as used in astro.
   *
   */
  public double dec() {
	// In the E313 matrix case theta comes from acos and lies in [0, π], which gives dec in [-π/2,
	// π/2].
	double dec = Math.PI / 2.0 - theta;

	return dec;
  }

  /**
   * Converts EulerAngles to roll, as used in astro.
   *
   */
  public double roll() {
	double roll = psi;

	// A psi from atan2 in (-π, π] comes out in [0, 2π).
	if ( roll < 0.0 )
	  roll = roll + 2.0 * Math.PI;

	return roll;
  }

  /**
   * Round trip from angles to matrix to angles to matrix. m3 = m1·m2⁻¹ is the identity when the
   * two matrices agree, whichever angles came back.
   */
  private static void nodes(int type, double phi, double theta, double psi) {
	EulerAngles ea1 = new EulerAngles(type,phi,theta,psi);
	System.out.println("nodes: ea1: "+ea1);

	Matrix m1 = new Matrix(ea1);
	System.out.println("nodes: m1: "+m1);

	EulerAngles ea2 = new EulerAngles(type,m1);
	System.out.println("nodes: ea2: "+ea2);

	Matrix m2 = new Matrix(ea2);
	System.out.println("nodes: m2: "+m2);

	Matrix m3 = m1.times(m2.inverse());
	System.out.println("nodes: m3: "+m3);

	System.out.println();
  }

  private static void smatter(int type, double phi, double theta, double psi) {

	System.out.println(" type: "+type);
	System.out.println("  phi: "+(180.0/Math.PI)*phi);
	System.out.println("theta: "+(180.0/Math.PI)*theta);
	System.out.println("  psi: "+(180.0/Math.PI)*psi);

	for (int i=0; i < 16; ++i) {
	  double scale = 0.0002908882086657216;	// one arcminute, in radians
	  // Offsets reach up to half an arcminute either way; i = 0 runs unperturbed as a baseline.
	  double dphi = scale*(java.lang.Math.random()-0.5);
	  double dtheta = scale*(java.lang.Math.random()-0.5);
	  double dpsi = scale*(java.lang.Math.random()-0.5);

	  if (i == 0) dphi = dtheta = dpsi = 0.0;

	  EulerAngles ea1 = new EulerAngles(type,phi+dphi,theta+dtheta,psi+dpsi);
	  System.out.println("smatter: i: "+i+" ea1: "+ea1);

	  Matrix m1 = new Matrix(ea1);

	  EulerAngles ea2 = new EulerAngles(type,m1);
	  System.out.println("smatter: i: "+i+" ea2: "+ea2);

	  Matrix m2 = new Matrix(ea2);

	  Matrix m3 = m1.times(m2.inverse());
	  System.out.println("smatter: m3: "+m3);

	  System.out.println();
	}

	System.out.println();
  }

  // Main method for unit testing
  public static void main(String[] args) {

	double ph  = 0.0034219082394233505676;
    double th  = 0.69906821131309629673;
    double ps  = 1.5832663482532288072;

	EulerAngles ea1 = new EulerAngles(EulerAngles.E313,ph,th,ps);
    System.out.println("main: ea1: "+ea1);

	Matrix m1 = new Matrix(ea1);
    System.out.println("main: m1: "+m1);

	EulerAngles ea2 = new EulerAngles(3.792600464583677930521,
                                    0.581194640914111700910,
									0.0000000000000000000000);

    System.out.println("main: ea2: "+ea2);

	Matrix m2 = new Matrix(ea2);
	System.out.println("main: m2: "+m2);

	// This is the rotation of m2 relative to m1, decomposed as E313 and then read as ra, dec and
	// roll.
	Matrix m = m1.inverse().times(m2);

	EulerAngles ea = new EulerAngles(EulerAngles.E313,m);
	System.out.println("main: ea: "+ea);
	System.out.println("main:   ra: "+(new Angle(ea.ra()).toHMS(3)));
	System.out.println("main:  dec: "+(new Angle(ea.dec()).toDMS(3)));
	System.out.println("main: roll: "+(new Angle(ea.roll()).toDMS(3)));
  }

}
