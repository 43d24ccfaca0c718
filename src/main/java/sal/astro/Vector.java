/*
 * Keeps a 3-element vector in one of two forms, cartesian (x, y, z) or spherical (modulus, alpha,
 * delta in radians), with the type tag deciding how the elements are read. Conversions between the
 * forms return new vectors and leave the receiver unchanged. The arithmetic methods convert both
 * operands to cartesian first, so their results are always cartesian whatever the input forms.
 * Only scale changes a vector in place; unit copies first and then scales the copy. The static
 * factors convert hours, degrees and arcseconds to and from radians; for example, Time.gmst
 * multiplies hours by H2R.
 */
package sal.astro;

import sal.util.Format;

public class
Vector {
   /**
    * One hour of angle is 15 degrees, so 6 hours times H2R gives π/2.
    */
   public static final double H2R = Math.PI / 12.0;
   public static final double R2H = 12.0 / Math.PI;
   public static final double D2R = Math.PI / 180.0;
   public static final double R2D = 180.0 / Math.PI;
   public static final double AS2R = Math.PI / ( 180.0 * 3600.0 );
   public static final double R2AS = 180.0 * 3600.0 / Math.PI;

   public static final int CARTESIAN = 0;
   public static final int SPHERICAL = 1;

   private int type;
   /**
    * For SPHERICAL, v[1] is alpha and v[2] is delta, both in radians, which is why toString
    * multiplies them by R2D.
    */
   private double[] v = new double[3];

   // Construct a Vector of the given type (CARTESIAN or SPHERICAL)
   // from its three elements.
   public
   Vector( int type,
	   double x, // in internal units.
           double y, // in internal units.
           double z  // in internal units.
   ) {
      this.type = type;
      v[0] = x;
      v[1] = y;
      v[2] = z;
   }

   // The type is carried along with the vector.
   public
   Vector( Vector v ) {
      // Copies the values into this object's own array, so scaling the copy leaves the source
      // alone.
      this( v.type, v.v[0], v.v[1], v.v[2] );
   }

   // Set up a unit vector in the specified type.
   public
   Vector( int type ) {
      // For SPHERICAL this is modulus 1 with both angles 0; for CARTESIAN it is (1, 0, 0); both
      // point along the x-axis.
      this( type, 1.0, 0.0, 0.0 );
   }

   // Unit vector in spherical form from the angles alpha and delta.
   public
   Vector( double alpha,
           double delta ) {
      this( SPHERICAL, 1.0, alpha, delta );
   }

   public
   Vector() {
      this( SPHERICAL );
   }

   public String
   toString() {
      StringBuffer sbuf = new StringBuffer();
      if ( type == SPHERICAL ) {
	 sbuf.append( "(spherical)" );
	 sbuf.append( Format.ffmt( v[0],         12, 6 ) );
	 sbuf.append( Format.ffmt( v[1] * R2D,   12, 6 ) );
	 sbuf.append( Format.ffmt( v[2] * R2D,   12, 6 ) );
      } else {
	 sbuf.append( "(cartesian)" );
	 sbuf.append( Format.ffmt( v[0],         12, 6 ) );
	 sbuf.append( Format.ffmt( v[1],         12, 6 ) );
	 sbuf.append( Format.ffmt( v[2],         12, 6 ) );
      }
      return sbuf.toString();
   }

   public double
   type() {
      return type;
   }

   // Returns i'th element of (x y z) or (rho theta phi)
   public double
   element( int i ) {
      // Indexing is 1-based; any i outside 1..3 throws ArrayIndexOutOfBoundsException.
      return v[i-1];
   }

   //  Converts vector to cartesian form
   public Vector
   cartesian() {
      Vector c;
      if ( type == CARTESIAN ) {
         c = new Vector( this );
      } else {
         double r = v[0];
         double a = v[1];
         double d = v[2];
         double x = r * Math.cos ( d ) * Math.cos( a );
         double y = r * Math.cos ( d ) * Math.sin( a );
         double z = r * Math.sin( d );
         c = new Vector( CARTESIAN, x, y, z );
      }
      return c;
   }

   //  Converts vector to spherical form
   public Vector
   spherical() {
      Vector s;
      if ( type == SPHERICAL ) {
         s = new Vector( this );
      } else {
         double x = v[0];
         double y = v[1];
         double z = v[2];
         // Defaults to zero vector.
         double a = 0.0;
         double d = 0.0;
         double r = modulus();
         //  Not zero vector
         if ( r != 0.0 ) {
            // A vector with x and y both zero lies on the z-axis, so alpha stays 0 and only delta
            // is set.
            if ( x == 0.0 ) {
               //  Along Y-axis
               if ( y < 0.0 ) a = -( Math.PI / 2.0 );
               else if ( y > 0.0 ) a = Math.PI / 2.0;
            } else {
               //  Not along Y-axis
               a = Math.atan2( y, x );
            }
            // The second argument is never negative, so delta falls in -π/2..π/2.
            d = Math.atan2( z, Math.sqrt( x*x + y*y ) );
         }
         s = new Vector( SPHERICAL, r, a, d );
      }
      return s;
   }

   // Returns modulus (either input modulus or Euclidian vector modulus)
   public double
   modulus() {
      double r;
      if ( type == SPHERICAL ) {
         // The absolute value is taken because a negative modulus only means the vector points the
         // opposite way.
         r = Math.abs( v[0] );
      } else {
         double x = v[0];
         double y = v[1];
         double z = v[2];
         double r2 = ( x*x + y*y + z*z );
         r = Math.sqrt( r2 );
      }
      return r;
   }

   public double
   alpha() {
      Vector v = spherical();
      double a = v.v[1];
      // A negative modulus points the opposite way.
      if ( v.v[0] < 0.0 ) a = a + Math.PI;
      // Adds or removes whole turns; for example, a = -π/2 gives ceil(0.25) = 1 and so 3π/2.
      if ( a < 0.0 ) {
	 a = a + ( 2.0 * Math.PI ) * Math.ceil( a / -( 2.0 * Math.PI ) );
      } else if ( a > 2.0 * Math.PI )  {
	 a = a - ( 2.0 * Math.PI ) * Math.floor( a / ( 2.0 * Math.PI ) );
      }
      return a;
   }

   public double
   delta() {
      Vector v = spherical();
      double d = v.v[2];
      // A negative modulus reflects the direction through the origin, which flips the sign of
      // delta.
      if ( v.v[0] < 0.0 ) d = -1.0 * d;
      if ( d <= -(Math.PI) ) {
	 d = d + ( 2.0 * Math.PI ) * Math.ceil( d / -( 2.0 * Math.PI ) );
      }
      if ( d > Math.PI ) d = d - ( 2.0 * Math.PI ) * Math.floor( d / ( 2.0 * Math.PI ) );
      // Folds delta back into -π/2..π/2; for example, 2π/3 becomes π/3.
      if ( d > Math.PI/2 ) d = Math.PI - d;
      if ( d < -(Math.PI/2) ) d = -(Math.PI) - d;
      return d;
   }

   //  Returns x-coordinate of cartesian vector.
   public double
   x() {
      double x;
      if ( type == CARTESIAN ) {
         x = v[0];
      } else {
         double r = v[0];
         double a = v[1];
         double d = v[2];
         x = r * Math.cos ( d ) * Math.cos( a );
      }
      return x;
   }

   //  Returns y-coordinate of cartesian vector.
   public double
   y() {
      double y;
      if ( type == CARTESIAN ) {
         y = v[1];
      } else {
         double r = v[0];
         double a = v[1];
         double d = v[2];
         y = r * Math.cos ( d ) * Math.sin( a );
      }
      return y;
   }

   //  Returns z-coordinate of cartesian vector.
   public double
   z() {
      double z;
      if ( type == CARTESIAN ) {
         z = v[2];
      } else {
         double r = v[0];
         double d = v[2];
         z = r * Math.sin( d );
      }
      return z;
   }

   public void
   scale( double s ) {
      // In spherical form only the modulus scales and the angles stay the same; a negative s
      // leaves a negative modulus, which alpha and delta read as the opposite direction.
      if ( type == SPHERICAL ) {
	 v[0] = s * v[0];
      } else {
         v[0] = s * v[0];
         v[1] = s * v[1];
         v[2] = s * v[2];
      }
   }

   public Vector
   plus( Vector v ) {
      Vector v1 = this.cartesian();
      Vector v2 = v.cartesian();
      double x = v1.v[0] + v2.v[0];
      double y = v1.v[1] + v2.v[1];
      double z = v1.v[2] + v2.v[2];
      Vector c = new Vector( CARTESIAN, x, y, z );
      return c;
   }

   public Vector
   minus( Vector v ) {
      Vector v1 = this.cartesian();
      Vector v2 = v.cartesian();
      double x = v1.v[0] - v2.v[0];
      double y = v1.v[1] - v2.v[1];
      double z = v1.v[2] - v2.v[2];
      Vector c = new Vector( CARTESIAN, x, y, z );
      return c;
   }

   public Vector
   unit() {
      Vector u = new Vector( this );
      // Needs a nonzero modulus; a zero modulus gives 1.0/0.0 = Infinity, so the elements become
      // infinite or NaN.
      u.scale( 1.0 / modulus() );
      return u;
   }

   public double
   dot( Vector v ) {
      Vector v1 = this.cartesian();
      Vector v2 = v.cartesian();
      double dot = v1.v[0] * v2.v[0] +
          v1.v[1] * v2.v[1] + v1.v[2] * v2.v[2];
      return dot;
   }

   public Matrix
   outer( Vector v ) {
      Vector v1 = this.cartesian();
      Vector v2 = v.cartesian();
      Vector V1 = new Vector( v1 );
      // The k'th vector passed to Matrix is this vector multiplied by the k'th cartesian element
      // of v.
      V1.scale( v2.element( 1 ) );
      Vector V2 = new Vector( v1 );
      V2.scale( v2.element( 2 ) );
      Vector V3 = new Vector( v1 );
      V3.scale( v2.element( 3 ) );
      Matrix m = new Matrix( V1, V2, V3 );
      return m;
   }

   public Vector
   cross( Vector v ) {
      Vector v1 = this.cartesian();
      Vector v2 = v.cartesian();
      // Each component pairs the other two axes, so the result is perpendicular to both operands.
      double yz = v1.v[1] * v2.v[2] - v1.v[2] * v2.v[1];
      double zx = v1.v[2] * v2.v[0] - v1.v[0] * v2.v[2];
      double xy = v1.v[0] * v2.v[1] - v1.v[1] * v2.v[0];
      Vector c = new Vector( CARTESIAN, yz, zx, xy );
      return c;
   }

   public double
   angle( Vector v ) {
      // Uses the dot product as the cosine, which holds only when both vectors have unit modulus;
      // a value of 1 or more gives an angle of 0.
      double costheta = dot( v );
      // Take care of case where vectors almost parallel to avoid maths error.
	 double theta = 0.0;
	 if ( costheta < 1.0 ) {
	    theta = Math.acos( costheta );
	 }
      return theta;
   }
}
