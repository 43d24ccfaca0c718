package sal.astro;

import sal.util.Format;

/**
  * The Quaternion class is used to describe an arbitrary orientation
  * of a coordinate system relative to another system.
  *
  * A quaternion is similar to a 2-complex number form of a Euler axis
  * description. In fact, a unit quaternion can be transformed to 
  * an equivelent Euler axis vector by
  * <CODE>
  * n1**2 + n2**2 + n3**2 = 1
  * q1 = n1*sin(Phi/2)
  * q2 = n2*sin(Phi/2)
  * q3 = n3*sin(Phi/2)
  * q4 = cos(Phi/2)
  * Phi = 2*asin(sqrt(q1**2 + q2**2 + q3**2))
  * n1 = q1/sin(Phi/2)
  * n2 = q2/sin(Phi/2)
  * n3 = q3/sin(Phi/2)
  * </CODE>  
  */
public class Quaternion
{
   /**
    * Accessors read elements 1 to 3 of this vector as q1, q2, q3; element 0 is not a component.
    */
   private Vector q;
   private double q4;

   /**
     * Constructor which sets Quaternion to default values:
     * q1 = 0
     * q2 = 0
     * q3 = 0
     * q4 = 1
     */
   public Quaternion ()
   {
      this(0.0, 0.0, 0.0, 1.0);
   }

   /**
     * Constructor which sets Quaternion to (not necessarily) unit values.
     * @param q1 the value of the first quaternion component formed with
     * the first Cartesian coordinate
     * @param q2 the value of the second quaternion component formed with
     * the second Cartesian coordinate
     * @param q3 the value of the third quaternion component formed with
     * the third Cartesian coordinate
     * @param q4 the value of the fourth quaternion component
     */
   public Quaternion (double q1, double q2, double q3, double q4)
   {
      this(new Vector(0, q1, q2, q3), q4);
   }

   /**
     * Constructor which sets Quaternion to (not necessarily) unit values.
     * @param q the vector of the first three quaternion components,
     * converted to Cartesian coordinates
     * @param q4 the value of the fourth quaternion component
     */
   public Quaternion (Vector q, double q4)
   {
      // The vector is converted to Cartesian form so that element(1..3) always yields the
      // Cartesian components, whatever form the caller passed.
      this.q = q.cartesian();
      this.q4 = q4;
   }

   /**
     * Construct Quaternion from orientation matrix.
     */
   public Quaternion (Matrix A)
   {
      this(new EulerAxis(A));
   }

   /**
     * Copy constructor for Quaternion.
     */
   public Quaternion (Quaternion quaternion)
   {
      this(quaternion.q(), quaternion.q4());
   }

   /**
     * Constructor which converts an EulerAxis object into a unit Quaternion.
     */
   public Quaternion (EulerAxis eulerAxis)
   {
      Vector e = eulerAxis.e();
      double Phi = eulerAxis.Phi();
      // Half angles make a unit axis give a unit quaternion. For example, Phi = pi gives q4 = 0
      // and q equal to the axis, and Phi = 0 gives (0, 0, 0, 1).
      double q1 = e.element(1)*Math.sin(Phi/2.0);
      double q2 = e.element(2)*Math.sin(Phi/2.0);
      double q3 = e.element(3)*Math.sin(Phi/2.0);
      double q4 = Math.cos(Phi/2.0);
      q = new Vector(0, q1, q2, q3);
      this.q4 = q4;
   }

   /**
     * Constructor which converts an EulerAngles object intoa unit Quaternion
     * by way of an orientation matrix.
     * @param old unused
     */
   public Quaternion (EulerAngles eulerAngles, int old)
   {
      // The int argument is never read; it only selects this matrix-based conversion over the
      // direct product below.
      this(new Matrix(eulerAngles));
   }

   /**
     * Constructor which converts an EulerAngles object into a Quaternion.
     */
   public Quaternion (EulerAngles eulerAngles)
   {
      // Each angle becomes a single-axis rotation (sine of the half angle on the axis, cosine as
      // q4). The type picks the axis sequence, and the three factors are multiplied in order.
      int type = eulerAngles.type();
      double phi = eulerAngles.phi();
      double theta = eulerAngles.theta();
      double psi = eulerAngles.psi();

      double s1 = Math.sin(phi/2);
      double s2 = Math.sin(theta/2);
      double s3 = Math.sin(psi/2);

      double c1 = Math.cos(phi/2);
      double c2 = Math.cos(theta/2);
      double c3 = Math.cos(psi/2);

      Quaternion q1;
      Quaternion q2;
      Quaternion q3;

      switch(type)
      {
         // Case 0 uses axes 1, 2, 3. Each case lists the axis of phi, then theta, then psi.
         case  0: q1 = new Quaternion(s1, 0.0, 0.0, c1);
                  q2 = new Quaternion(0.0, s2, 0.0, c2);
                  q3 = new Quaternion(0.0, 0.0, s3, c3);
                  break;
         case  1: q1 = new Quaternion(s1, 0.0, 0.0, c1);
                  q2 = new Quaternion(0.0, 0.0, s2, c2);
                  q3 = new Quaternion(0.0, s3, 0.0, c3);
                  break;
         case  2: q1 = new Quaternion(0.0, s1, 0.0, c1);
                  q2 = new Quaternion(0.0, 0.0, s2, c2);
                  q3 = new Quaternion(s3, 0.0, 0.0, c3);
                  break;
         case  3: q1 = new Quaternion(0.0, s1, 0.0, c1);
                  q2 = new Quaternion(s2, 0.0, 0.0, c2);
                  q3 = new Quaternion(0.0, 0.0, s3, c3);
                  break;
         case  4: q1 = new Quaternion(0.0, 0.0, s1, c1);
                  q2 = new Quaternion(s2, 0.0, 0.0, c2);
                  q3 = new Quaternion(0.0, s3, 0.0, c3);
                  break;
         case  5: q1 = new Quaternion(0.0, 0.0, s1, c1);
                  q2 = new Quaternion(0.0, s2, 0.0, c2);
                  q3 = new Quaternion(s3, 0.0, 0.0, c3);
                  break;
         case  6: q1 = new Quaternion(s1, 0.0, 0.0, c1);
                  q2 = new Quaternion(0.0, s2, 0.0, c2);
                  q3 = new Quaternion(s3, 0.0, 0.0, c3);
                  break;
         case  7: q1 = new Quaternion(s1, 0.0, 0.0, c1);
                  q2 = new Quaternion(0.0, 0.0, s2, c2);
                  q3 = new Quaternion(s3, 0.0, 0.0, c3);
                  break;
         case  8: q1 = new Quaternion(0.0, s1, 0.0, c1);
                  q2 = new Quaternion(s2, 0.0, 0.0, c2);
                  q3 = new Quaternion(0.0, s3, 0.0, c3);
                  break;
         case  9: q1 = new Quaternion(0.0, s1, 0.0, c1);
                  q2 = new Quaternion(0.0, 0.0, s2, c2);
                  q3 = new Quaternion(0.0, s3, 0.0, c3);
                  break;
         case 11: q1 = new Quaternion(0.0, 0.0, s1, c1);
                  q2 = new Quaternion(0.0, s2, 0.0, c2);
                  q3 = new Quaternion(0.0, 0.0, s3, c3);
                  break;
         // Types 10, 12 and any unlisted value all use axes 3, 1, 3.
         case 10:
         case 12:
         default: q1 = new Quaternion(0.0, 0.0, s1, c1);
                  q2 = new Quaternion(s2, 0.0, 0.0, c2);
                  q3 = new Quaternion(0.0, 0.0, s3, c3);
                  break;
      }

      // Starting from the identity makes the result q1*q2*q3. The order matters because quaternion
      // products do not commute.
      Quaternion q = new Quaternion();
      q = q.times(q1);
      q = q.times(q2);
      q = q.times(q3);
      this.q = q.q();
      this.q4 = q.q4();
   }

   /**
     * Constructor which converts two vector sets into a Quaternion.
     * @param W An array of reference vectors in the inertial frame.
     * @param V An array of reference vectors in the body frame.
     * @param n the number of vectors in W and V
     */
   public Quaternion (double W[][], double V[][], int n)
   {
      //
      // Compute B.
      //
      double B[][] = new double[3][3];
      // B is the sum over k of W_k V_k^T with all weights equal. Both arrays hold one vector per
      // column, so each needs at least n columns. Every intermediate is printed to standard
      // output.
      for (int i = 0; i < 3; i++)
      {
         for(int j = 0; j < 3; j++)
         {                       
            B[i][j] = 0.0;
            for (int k = 0; k < n; k++)
            {
               B[i][j] = B[i][j] + W[i][k]*V[j][k];
            }
         }
      }

      for(int i = 0; i < 3; i++)
      {
         System.out.print(getClass().getName() + ": B: ");
         for (int j = 0; j < 3; j++)
         {
            System.out.print(" " + B[i][j]);
         }
         System.out.println();
      }

      //
      // Compute S.
      //
      double S[][] = new double[3][3];
      for (int i = 0; i < 3; i++)
      {
         for(int j = 0; j < 3; j++)
         {                       
            // S = B + B^T, so S is symmetric.
            S[i][j] = B[j][i] + B[i][j];
         }
      }

      for(int i = 0; i < 3; i++)
      {
         System.out.print(getClass().getName() + ": S: ");
         for (int j = 0; j < 3; j++)
         {
            System.out.print(" " + S[i][j]);
         }
         System.out.println();
      }

      //
      // Compute z.
      //
      double Z[];
      Z = new double[3];
      // Z collects the antisymmetric part of B.
      Z[0] = B[1][2] - B[2][1];
      Z[1] = B[2][0] - B[0][2];
      Z[2] = B[0][1] - B[1][0];

      System.out.print(getClass().getName() + ": Z: ");
      for (int i = 0; i < 3; i++)
      {
         System.out.print(" " + Z[i]);
      }
      System.out.println();

      //
      // Compute sigma.
      //
      double sigma = 0.0;
      for (int j = 0; j < 3; j++)
      {
         sigma += B[j][j];
      }

      System.out.println(getClass().getName() + ": sigma: " + sigma);

      //
      // Compute K.
      //
      double K[][] = new double[4][4];
      // K is [[S - sigma*I, Z], [Z^T, sigma]]. It is symmetric, as the Jacobi eigenvalue method
      // requires. The scalar part sits in row and column 3.
      for (int i = 0; i < 3; i++)
      {
         for (int j = 0; j < 3; j++)
         {
            K[i][j] = S[i][j];
         }
         K[i][i] = K[i][i] - sigma;
      }
      
      for (int i = 0; i < 3; i++)
      {
         K[3][i] = Z[i];
         K[i][3] = Z[i];
      }
      
      K[3][3] = sigma;

      for(int i = 0; i < 4; i++)
      {
         System.out.print(getClass().getName() + ": K: ");
         for (int j = 0; j < 4; j++)
         {
            System.out.print(" " + K[i][j]);
         }
         System.out.println();
      }

      //
      // Compute K = E * d * E**-1
      //
      double d[];
      double E[][];
      d = new double[4];
      E = new double[4][4];

      long t1, t2;

      t1 = System.currentTimeMillis();
      // The columns of E are read below as the eigenvectors belonging to the matching entries of
      // d.
      Matrix.jacobi(K, 4, d, E);
      t2 = System.currentTimeMillis();

      System.out.println(getClass().getName() + ": jacobi dt: " + (t2 - t1));

      System.out.print(getClass().getName() + ": D: ");
      for (int i = 0; i < 4; i++)
      {
         System.out.print(" " + d[i]);
      }
      System.out.println();

      for(int i = 0; i < 4; i++)
      {
         System.out.print(getClass().getName() + ": E: ");
         for (int j = 0; j < 4; j++)
         {
            System.out.print(" " + E[i][j]);
         }
         System.out.println();
      }

      //
      // select the largest eigenvalue
      //
      int imax = 0;
      // The eigenvector of the largest eigenvalue is the best-fit quaternion. The strict > keeps
      // the lowest index on ties. The sign of an eigenvector is arbitrary, but q and -q describe
      // the same orientation.
      double emax = d[0];
      for (int i = 1; i < 4; i++)
      {
         if (d[i] > emax)
         {
            imax = i;
            emax = d[i];
         }
      }

      // Row 3 holds q4, matching the layout of K.
      double q1 = E[0][imax];
      double q2 = E[1][imax];
      double q3 = E[2][imax];
      double q4 = E[3][imax];

      q = new Vector(0, q1, q2, q3);
      this.q4 = q4;
   }

   public String toString()
   {
      StringBuffer sbuf = new StringBuffer();
      sbuf.append(" " + q);
      sbuf.append(" " + Format.ffmt(q4, 10, 6));
      return sbuf.toString();
   }

   public Vector q()
   {
      return q;
   }

   public double q1()
   {
      return q.element(1);
   }

   public double q2()
   {
      return q.element(2);
   }

   public double q3()
   {
      return q.element(3);
   }

   public double q4()
   {
      return q4;
   }

   /**
    * A unit quaternion gives 1; for example, (0, 0, 0, 1) gives sqrt(1) = 1.
    */
   public double modulus()
   {
      double n = 0.0;
      n += q1()*q1();
      n += q2()*q2();
      n += q3()*q3();
      n += q4()*q4();
      n = Math.sqrt(n);
      return n;
   }

   /**
    * This works on the argument and ignores this object. A zero quaternion gives n = 0, so q4
    * becomes 0/0 = NaN.
    */
   public Quaternion unit(Quaternion q)
   {
      double n = q.modulus();
      Quaternion p = new Quaternion(q);
      p.q.scale(1.0/n);
      p.q4 /= n;
      return p;
   }

   /**
    * This is the same product as times(), in scalar-vector form: s1*s2 - v1.v2 and s1*v2 + s2*v1 +
    * v1 x v2. The result is not renormalized.
    */
   public Quaternion times2(Quaternion q)
   {
      double s1 = q4();
      Vector v1 = q();

      double s2 = q.q4();
      Vector v2 = q.q();

      double s3 = s1*s2 - v1.dot(v2);
      Vector p1 = new Vector(v2);
      p1.scale(s1);
      Vector p2 = new Vector(v1);
      p2.scale(s2);
      Vector p3 = v1.cross(v2);
      Vector v3 = p1.plus(p2.plus(p3));

      Quaternion p = new Quaternion(v3, s3);

      return p;
   }

   public Quaternion times(Quaternion q)
   {
      double 
        a1, a2, a3, a4,
        b1, b2, b3, b4;
      a1 = q1();
      a2 = q2();
      a3 = q3();
      a4 = q4();
      b1 = q.q1();
      b2 = q.q2();
      b3 = q.q3();
      b4 = q.q4();

      double 
        q1,q2,q3, q4;
      // Example: a = (1,0,0,0) times b = (0,1,0,0) gives (0,0,1,0), so i*j = k.
      q1 =  a1*b4 + a2*b3 - a3*b2 + a4*b1;
      q2 = -a1*b3 + a2*b4 + a3*b1 + a4*b2;
      q3 =  a1*b2 - a2*b1 + a3*b4 + a4*b3;
      q4 = -a1*b1 - a2*b2 - a3*b3 + a4*b4;

      Quaternion p = new Quaternion(q1, q2, q3, q4);
      return p;
   }
   
   public static void main(String[] args) 
   {
      System.out.println("main: --------------------generic:");
      Quaternion    
        q1 = new Quaternion( 0.820610, -0.382379, -0.385471, -0.178319),
        q2 = new Quaternion( 0.863007,  0.317720, -0.137178, -0.368042),
        q3 = new Quaternion( 0.818937, -0.378071, -0.391377, -0.182288),
        q4 = new Quaternion( 0.862986,  0.318197, -0.136606, -0.367892);

      EulerAngles ea;

      ea = new EulerAngles(10, q1);
System.out.println("main:   q1: " + q1);
// 12/pi converts radians to hours of right ascension, since pi radians equals 12 hours. 180/pi
// converts radians to degrees.
System.out.println("main:   ra: " + ea.ra()*(12/Math.PI));
System.out.println("main:  dec: " + ea.dec()*(180/Math.PI));
System.out.println("main: roll: " + ea.roll()*(180/Math.PI));
      ea = new EulerAngles(10, q2);
System.out.println("main:   q1: " + q2);
System.out.println("main:   ra: " + ea.ra()*(12/Math.PI));
System.out.println("main:  dec: " + ea.dec()*(180/Math.PI));
System.out.println("main: roll: " + ea.roll()*(180/Math.PI));
      ea = new EulerAngles(10, q3);
System.out.println("main:   q1: " + q3);
System.out.println("main:   ra: " + ea.ra()*(12/Math.PI));
System.out.println("main:  dec: " + ea.dec()*(180/Math.PI));
System.out.println("main: roll: " + ea.roll()*(180/Math.PI));
      ea = new EulerAngles(10, q4);
System.out.println("main:   q1: " + q4);
System.out.println("main:   ra: " + ea.ra()*(12/Math.PI));
System.out.println("main:  dec: " + ea.dec()*(180/Math.PI));
System.out.println("main: roll: " + ea.roll()*(180/Math.PI));
   }
}
