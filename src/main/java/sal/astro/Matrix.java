package sal.astro;

import sal.util.Format;

/**
 * Matrix provides a double[3][3] matrix with some useful operations.
 */
public class Matrix {

    /*
     * -----------------------------------------------------------------------
     * Member objects
     * -----------------------------------------------------------------------
     */

    /** the matrix */
    protected double[][] m = new double[3][3];

	private final static double TINY = 1.0E-20;

    /*
     * -----------------------------------------------------------------------
     * Constructors
     * -----------------------------------------------------------------------
     */

    /**
     * Diagonal matrix constructor
     * 
     * @param	value	value used on main diagonal
     */
    public Matrix(double value)
		{
		// Every element is written here, so the result does not rely on the array's initial zeros.
		// Matrix(1.0) is the identity that the other constructors start from.
		for (int row = 0; row < 3; row++)
			{
			for (int col = 0; col < 3; col++)
				{
				m[row][col] = 0.0;
				}
			m[row][row] = value;
			}
		}

    /**
	 * Construct the zero matrix
	 */
    public Matrix ()
		{
		this (0.0);
		}

    /**
     * Construct a matrix from three column vectors u, then v, then w,
     * <br> as u = {x, y, z}^T 
     * <br> as v = {x, y, z}^T
     * <br> as w = {x, y, z}^T
     * <pre>
     *
     *		| u_x v_x w_x |
     *	m =	| u_y v_y w_y |
     *		| u_z v_z w_z |
     * </pre>
     * @param	u	first column vector
     * @param	v	second column vector
     * @param	w	third column vector
     */
    public Matrix (Vector u, Vector v, Vector w)
		{
		// Each vector becomes one column. element is 1-based, hence row + 1 below.
		u = u.cartesian ();
		v = v.cartesian ();
		w = w.cartesian ();
		for (int row = 0; row < 3; row++)
			{
			m[row][0] = u.element (row + 1);
			m[row][1] = v.element (row + 1);
			m[row][2] = w.element (row + 1);
			}
		}

    /**
     * Copy constructor
     * 
     * @param	M1	matrix to copy
     */
    public Matrix (Matrix M1)
		{
		for (int row = 0; row < 3; row++)
			{
			for (int col = 0; col < 3; col++)
				{
				m[row][col] = M1.m[row][col];
				}
			}
		}

    /**
     * Construct a rotation matrix from an EulerAngles object
     * 
     * @param	e	Euler angles defining the rotation
     */
    public Matrix (EulerAngles e)
		{
		// Each rx/ry/rz call premultiplies, so the first rotation listed ends up rightmost: case 0
		// gives Rz(psi)·Ry(theta)·Rx(phi). Types 0 to 5 use three distinct axes and types 6 to 11
		// repeat the first axis. Any other type leaves the identity.
		int type = e.type ();
		double phi = e.phi ();
		double theta = e.theta ();
		double psi = e.psi ();
		Matrix rot = new Matrix (1.0);
	
		switch (type)
			{
			case  0:
				rot = rot.rx (phi);
				rot = rot.ry (theta);
				rot = rot.rz (psi);
				break;
			case  1:
				rot = rot.rx (phi);
				rot = rot.rz (theta);
				rot = rot.ry (psi);
				break;
			case  2:
				rot = rot.ry (phi);
				rot = rot.rz (theta);
				rot = rot.rx (psi);
				break;
			case  3:
				rot = rot.ry (phi);
				rot = rot.rx (theta);
				rot = rot.rz (psi);
				break;
			case  4:
				rot = rot.rz (phi);
				rot = rot.rx (theta);
				rot = rot.ry (psi);
				break;
			case  5:
				rot = rot.rz (phi);
				rot = rot.ry (theta);
				rot = rot.rx (psi);
				break;
			case  6:
				rot = rot.rx (phi);
				rot = rot.ry (theta);
				rot = rot.rx (psi);
				break;
			case  7:
				rot = rot.rx (phi);
				rot = rot.rz (theta);
				rot = rot.rx (psi);
				break;
			case  8:
				rot = rot.ry (phi);
				rot = rot.rx (theta);
				rot = rot.ry (psi);
				break;
			case  9:
				rot = rot.ry (phi);
				rot = rot.rz (theta);
				rot = rot.ry (psi);
				break;
			case 10:
				rot = rot.rz (phi);
				rot = rot.rx (theta);
				rot = rot.rz (psi);
				break;
			case 11:
				rot = rot.rz (phi);
				rot = rot.ry (theta);
				rot = rot.rz (psi);
				break;
			}

		for (int row = 0; row < 3; row++)
			{
			for (int col = 0; col < 3; col++)
				{
				m[row][col] = rot.m[row][col];
				}
			}
		}

    /**
     * Construct a rotation matrix via the supplied unit vector 
     * and roll angle.
     * <pre>
     *
     *			[ cos (90 + alpha)  sin (90 + alpha)  0 ][ cos (90 - delta)  0  -sin (90 - delta) ][roll]
     *	matrix =	[-sin (90 + alpha)  cos (90 + alpha)  0 ][                0  1                 0 ][    0]
     *			[               0                0    1 ][ sin (90 - delta)  0   cos (90 - delta) ][    0]
     *
     * </pre>
     * 
     * @param	u	unit vector
     * @param	roll	radians spherical "roll" after unit vector seen
     */
    public Matrix (Vector u, double roll)
		{
		// Type 10 builds Rz(roll)·Rx(90° − delta)·Rz(90° + alpha). For example, delta = 90° gives
		// theta = 0, leaving a single z rotation by 90° + alpha + roll.
		double phi = (1.5707963267948966 + u.alpha ());
		double theta = (1.5707963267948966 - u.delta ());
		double psi = roll;
		EulerAngles e = new EulerAngles (10, phi, theta, psi);
		Matrix rot = new Matrix (e);
	
		for (int row = 0; row < 3; row++)
			{
			for (int col = 0; col < 3; col++)
				{
				m[row][col] = rot.m[row][col];
				}
			}
		}

    /**
     * Construct a matrix via the supplied unit vector.  
     * The rotation is only in longitude and latitude.
     * 
     * @param	u	unit vector
     */
    public Matrix (Vector u)
		{
		// Same as the two-argument form with zero roll.
		this (u, 0.0);
		}

    /**
     * Construct a matrix from one vector to another
     * <br><b>note: </b>might be numerically unstable
     * 
     * @param	u	first vector
     * @param	v	second vector
     */
    public Matrix (Vector u, Vector v)
		{
		// The columns are u, the unit normal of u and v, and u crossed with that normal. They are
		// mutually orthogonal, but orthonormal only when u is of unit length. When u and v are
		// parallel, the cross product is zero before unit() is applied.
		u = u.cartesian ();
		v = v.cartesian ();
		Vector uu = new Vector (u);
		Vector vv = u.cross (v).unit ();
		Vector ww = uu.cross (vv);

		for (int row = 0; row < 3; row++)
			{
			m[row][0] = uu.element (row + 1);
			m[row][1] = vv.element (row + 1);
			m[row][2] = ww.element (row + 1);
			}
		}

    /**
     * Construct a matrix from two vector to another the hard way
     * <br><b>note: </b>might be numerically unstable
     * 
     * @param	u1	first source vector
     * @param	v1	second source vector
     * @param	u2	first destination vector
     * @param	v2	second destination vector
     */
    public Matrix (Vector u1, Vector v1, Vector u2, Vector v2)
		{
		// inverse() is a transpose, so M2·M1ᵀ maps the first frame onto the second only when M1 is
		// orthonormal, which needs u1 of unit length.
		Matrix M1 = new Matrix (u1, v1);
		Matrix M2 = new Matrix (u2, v2);
		Matrix M = M2.times (M1.inverse ());
	
		for (int row = 0; row < 3; row++)
			{
			for (int col = 0; col < 3; col++)
				{
				m[row][col] = M.m[row][col];
				}
			}
		}

    /**
     * Construct a matrix from a Quaternion object.
     * 
     * @param	w	quaternion to derive the rotation
     */
    public Matrix (Quaternion w)
		{
		// This builds (q4² − q·q)·I + 2·q·qᵀ − 2·q4·[q×], where [q×] is the cross-product matrix
		// whose columns are v1, v2 and v3. It is a rotation only for a unit quaternion; q = 0, q4
		// = 1 gives the identity.
		Vector q = w.q ();
		double q4 = w.q4 ();
		double s = (q4 * q4) - (q.dot (q));
		Matrix A = new Matrix (1.0);
		A = A.scale (s);
		Matrix QQ = q.outer (q);
		QQ = QQ.scale (2.0);
		A = A.plus (QQ);
		Vector v1 = new Vector (0, 0.0, q.element (3), -q.element (2));
		Vector v2 = new Vector (0, -q.element (3), 0.0, q.element (1));
		Vector v3 = new Vector (0, q.element (2), -q.element (1), 0.0);
		Matrix Q = new Matrix (v1, v2, v3);
		Q = Q.scale (2.0 * q4);
		A = A.minus (Q);

		for (int row = 0; row < 3; row++)
			{
			for (int col = 0; col < 3; col++)
				{
				m[row][col] = A.m[row][col];
				}
			}
		}

    /**
     * Construct a matrix by using the Euler-axis/angle formalism.
     * 
     * @param	u	rotation axis and angle of rotation
     */
    public Matrix (EulerAxis u)
		{
		// This builds cos Φ·I + (1 − cos Φ)·e·eᵀ − sin Φ·[e×], with [e×] built as in the
		// quaternion constructor. The axis e must be a unit vector. Φ = 0 gives the identity.
		Vector e = u.e ();
		double Phi = u.Phi ();
		Matrix A = new Matrix (1.0);
		A = A.scale (Math.cos (Phi));
		Matrix EE = e.outer (e);
		EE = EE.scale (1.0 - Math.cos (Phi));
		A = A.plus (EE);
		Vector v1 = new Vector (0, 0.0, e.element (3), -e.element (2));
		Vector v2 = new Vector (0, -e.element (3), 0.0, e.element (1));
		Vector v3 = new Vector (0, e.element (2), -e.element (1), 0.0);
		Matrix E = new Matrix (v1, v2, v3);
		E = E.scale (Math.sin (Phi));
		A = A.minus (E);

		for (int row = 0; row < 3; row++)
			{
			for (int col = 0; col < 3; col++)
				{
				m[row][col] = A.m[row][col];
				}
			}
		}

    /*
     * -----------------------------------------------------------------------
     * Math methods
     * -----------------------------------------------------------------------
     */

    /**
     * Convert Matrix to printable string
     * 
     * @return	matrix as a string
     */
    public String toString ()
		{
		// The output starts with a newline and has one line per row, each element 14 characters
		// wide with 10 decimals.
		StringBuffer sbuf = new StringBuffer ();
		sbuf.append ("\n");
		for (int row = 0; row < 3; row++)
			{
			for (int col = 0; col < 3; col++)
				{
				sbuf.append (" " + Format.ffmt (m[row][col], 14, 10));
				}
			sbuf.append ("\n");
			}
		return sbuf.toString ();
		}

    /**
     * Return an element of the matrix
     * 
     * @param	i
     * <br>	row (must be 1, 2, or 3)
     * @param	j
     * <br>	column (must be 1, 2, or 3)
     * @return	the (i, j)th element
     */
    public double element (int i, int j)
		{ return m[i - 1][j - 1]; }

    /**
     * Return the trace of the matrix
     * 
     * @return	the trace
     */
    public double trace ()
		{
		double tr = 0.0;
		for (int row = 0; row < 3; row++)
			{	
			tr += m[row][row];
			}
		return tr;
		}

    /**
     * Compute the determinant of the matix
     * 
     * @return	matrix determinant
     */
    public double determinant ()
		{
		double d = 0.0;
		// Cofactor expansion along the first row.
		d += m[0][0] * (m[1][1] * m[2][2] - m[2][1] * m[1][2]);
		d -= m[0][1] * (m[1][0] * m[2][2] - m[2][0] * m[1][2]);
		d += m[0][2] * (m[1][0] * m[2][1] - m[2][0] * m[1][1]);
		return d;
		}

    /**
     * Compute the inverse of 
	 * <br><i>this</i> matrix as its transpose (valid for rotation matrices).
     * 
     * @return	the inverse matrix
     */
    public Matrix inverse ()
		{
		// The transpose equals the inverse only for an orthonormal matrix; any other matrix gets
		// its transpose with no check.
		Matrix inv = new Matrix (0.0);
		for (int row = 0; row < 3; row++)
			{
			for (int col = 0; col < 3; col++)
				{
				inv.m[row][col] = m[col][row];
				}
			}
		return inv;
		}

    /**
     * Return a rotation matrix (rotation about the x axis) times 
	 * <br><i>this</i> matrix
     *
     * @param	nu	amount in radians to rotate
     * @return	new matrix
     */
    public Matrix rx (double nu)
		{
		// The local m shadows the field, so this matrix stays unchanged and a new product is
		// returned. The sine signs rotate the coordinate frame: rx(π/2) sends (0, 1, 0) to (0, 0,
		// −1).
		Matrix m = new Matrix (1.0);
		m.m[1][1] = Math.cos (nu);
		m.m[1][2] = Math.sin (nu);
		m.m[2][1] = -Math.sin (nu);
		m.m[2][2] = Math.cos (nu);
		return m.times (this);
		}

    /**
     * Return a rotation matrix (rotation about the y axis) times 
	 * <br><i>this</i> matrix
     *
     * @param	nu	amount in radians to rotate
     * @return	new matrix
     */
    public Matrix ry (double nu)
		{
		// Same frame convention as rx: ry(π/2) sends (1, 0, 0) to (0, 0, 1).
		Matrix m = new Matrix (1.0);
		m.m[0][0] = Math.cos (nu);
		m.m[0][2] = -Math.sin (nu);
		m.m[2][0] = Math.sin (nu);
		m.m[2][2] = Math.cos (nu);
		return m.times (this);
		}

    /**
     * Return a rotation matrix (rotation about the z axis) times 
	 * <br><i>this</i> matrix
     *
     * @param	nu	amount in radians to rotate
     * @return	new matrix
     */
    public Matrix rz (double nu)
		{
		// Same frame convention as rx: rz(π/2) sends (1, 0, 0) to (0, −1, 0).
		Matrix m = new Matrix (1.0);
		m.m[0][0] = Math.cos (nu);
		m.m[0][1] = Math.sin (nu);
		m.m[1][0] = -Math.sin (nu);
		m.m[1][1] = Math.cos (nu);
		return m.times (this);
		}

    /**
     * Scale 
	 * <br><i>this</i> matrix by a scalar
     *
     * @param	s	scalar
     * @return	scaled matrix
     */
    public Matrix scale (double s)
		{
		Matrix m = new Matrix (0.0);
		for (int row = 0; row < 3; row++)
			{
			for (int col = 0; col < 3; col++)
				{
				m.m[row][col] = this.m[row][col] * s;
				}
			}
		return m;
		}

    /**
     * Add another matrix to 
	 * <br><i>this</i> one
     *
     * @param	m	the other matrix to add
     * @return	new Matrix
     */
    public Matrix plus (Matrix m)
		{
		// Like scale and minus, this returns a new matrix and modifies neither operand.
		Matrix sum = new Matrix (0.0);
		for (int row = 0; row < 3; row++)
			{
			for (int col = 0; col < 3; col++)
				{
				sum.m[row][col] = this.m[row][col] + m.m[row][col];
				}
			}
		return sum;
		}

    /**
     * Subtract another matrix from 
	 * <br><i>this</i> one
     *
     * @param	m	the other matrix to subtract
     * @return	new Matrix
     */
    public Matrix minus (Matrix m)
		{
		Matrix diff = new Matrix (0.0);
		for (int row = 0; row < 3; row++)
			{
			for (int col = 0; col < 3; col++)
				{
				diff.m[row][col] = this.m[row][col] - m.m[row][col];
				}
			}
		return diff;
		}

    /**
     * Multiply a vector by
	 * <br><i>this</i> matrix
     *
     * @param	v	the vector to multiply
     * @return	new vector
     */
    public Vector times (Vector v)
		{
		// The argument is passed through cartesian() before its elements are read, and a new
		// vector is returned.
		v = v.cartesian ();
		double[] q = new double[3];
		for (int row = 0; row < 3; row++)
			{
			q[row] = 0.0;
			for (int col = 0; col < 3; col++)
				{
				q[row] += (this.m[row][col] * v.element (col + 1));
				}
			}
		v = new Vector (0, q[0], q[1], q[2]);
		return v;
		}

    /**
     * Multiply 
	 * <br><i>this</i> matrix by another matrix
     *
     * @param	m	the matrix to multiply
     * @return	new Matrix
     */
    public Matrix times (Matrix m)
		{
		// p starts at zero so the inner loop can accumulate. The product is this·m, so a.times(b)
		// applied to a vector acts with b first.
		Matrix p = new Matrix (0.0);
		for (int row = 0; row < 3; row++)
			{
			for (int col = 0; col < 3; col++)
				{
				for (int i = 0; i < 3; i++)
					{
					p.m[row][col] += this.m[row][i] * m.m[i][col];
					}
				}
			}
		return p;
		}

    /**
     * LOS returns the unit vector of where the <b>z</b> axis of the <b>b</b> frame appears in 
	 * <br>the <b>r</b> frame.
     *
     * @return	destination vector
     */
    public Vector los ()
		{
		// Both vectors are printed to standard output on every call. The transpose carries the
		// b-frame z axis into the r frame, so this matrix is taken to map r-frame vectors into the
		// b frame.
		Vector zb = new Vector (1, 1.0, 0.0, 1.5707963267948966);
		System.out.println (getClass ().getName () + ".los: zb: " + zb.spherical ());
		Vector zr = inverse ().times (zb);
		System.out.println (getClass ().getName () + ".los: zr: " + zr.spherical ());
		return zr;
		}

    /**
     * Diagonalize a matrix.
     * 
     * <p> 	jacobi solves the eigenproblem for a real symmetric matrix.
     *   Arguments:<b>
     *   <br>        n	is the physical dimension of the matrix to be solved.
     *   <br>        K	is an input, n x n symmetric matrix.
     *   <br> 	                             On output, its upper off-diagonal elements
     *   <br> 	                             are zero.
     *   <br>        E	is an output, n x n matrix whose columns contain,
     *   <br>                             on output, the normalized eigenvectors of K
     *   <br> 	D1	is an output, a vector of length n containing the eigenvalues
     * of K (the columns of E correspond to the elements of D1).</b>
     *
     * @param	K	symmetric matrix
     * @param	n	dimension of the nxn matrix
     * @param	D1	eigen values returned
     * @param	E	eigen vectors returned in columns
     * @return	number of rotations required to diagonalize the matrix
     */
    public static int jacobi (double K[][], int n, double D1[], double E[][])
		{
		// Cyclic Jacobi rotations. Only the strict upper triangle of K is read and zeroed; its
		// diagonal and lower triangle are never written. Eigenvalues come out unsorted.
		int i, j;
		double[] B = new double[n];
		double[] Z = new double[n];

		for (i = 0; i < n; i++) 
			for (j = 0; j < n; j++) E[i][j] = 0.0;
		for (i = 0; i < n; i++) E[i][i] = 1.0;
		// B holds the diagonal as it stood at the start of a sweep, and Z collects that sweep's
		// changes. Adding Z back at the end of each sweep limits rounding drift in D1.
		for (i = 0; i < n; i++)
			{
			B[i] = D1[i] = K[i][i];
			Z[i] = 0;
			}

		int nrot = 0;
		// If the off-diagonal sum has not reached exactly zero within 100 sweeps, the method
		// returns normally with K not fully diagonal, and nothing signals it.
		int nmax = 100;
		boolean done = false;
		for (int sweep = 0; sweep < nmax && !done; sweep++)
			{
			double sum = 0;
			for (i = 0; i < n; i++)
				for (j = i+1; j < n; j++) sum += Math.abs (K[i][j]);
			if (sum != 0)
				{
				double thresh = 0.0;
				// In the first three sweeps, only elements above sum/(5n²) are rotated; after
				// that, any nonzero one is. For n = 3 and sum = 0.9, the threshold is 0.02.
				if (sweep < 3) thresh = sum/(5 * n * n);
				for (int ip = 0; ip < n; ip++)
					for (int iq = ip+1; iq < n; iq++)
						{
						double g = 100.0 * Math.abs (K[ip][iq]);
						// After sweep 3, an element that would not change either diagonal value
						// even when multiplied by 100 is zeroed without a rotation.
						if (sweep > 3 && Math.abs (D1[ip]) + g == Math.abs (D1[ip]) && Math.abs (D1[iq]) + g == Math.abs (D1[iq]))
							{
							K[ip][iq] = 0.0;
							continue;
							}
						if (Math.abs (K[ip][iq]) > thresh)
							{
							double h = D1[iq] - D1[ip];
							double t;
							// When h dwarfs the element, t is taken as a/h, which avoids squaring
							// a huge theta.
							if (Math.abs (h) + g == Math.abs (h))
								t = (K[ip][iq]) / h;
							else 
								{
								double theta = 0.5 * h / K[ip][iq];
								// This is the smaller root of t² + 2θt − 1 = 0, so |t| ≤ 1 and the
								// rotation never exceeds 45°.
								t = 1.0 / (Math.abs (theta) + Math.sqrt (1.0 + theta * theta));
								if (theta < 0.0) t *= -1.0;
								}
							double c = 1.0 / Math.sqrt (1 + t * t);
							double s = t * c;
							double tau = s / (1.0 + c);
							h = t * K[ip][iq];
							Z[ip] -= h;
							Z[iq] += h;
							D1[ip] -= h;
							D1[iq] += h;
							K[ip][iq] = 0.0;
							// The update is split into j < ip, ip < j < iq and j > iq so that only
							// upper-triangle entries are touched.
							for (j = 0; j < ip; j++)
								{
								g = K[j][ip];
								h = K[j][iq];
								K[j][ip] = g - s * (h + g * tau);
								K[j][iq] = h + s * (g - h * tau);
								}
							for (j = ip+1; j < iq; j++)
								{
								g = K[ip][j];
								h = K[j][iq];
								K[ip][j] = g - s * (h + g * tau);
								K[j][iq] = h + s * (g - h * tau);
								}
							for (j = iq+1; j < n; j++)
								{
								g = K[ip][j];
								h = K[iq][j];
								K[ip][j] = g - s * (h + g * tau);
								K[iq][j] = h + s * (g - h * tau);
								}
							// E accumulates every rotation, so its columns end up as the
							// eigenvectors.
							for (j = 0; j < n; j++)
								{
								g = E[j][ip];
								h = E[j][iq];
								E[j][ip] = g - s * (h + g * tau);
								E[j][iq] = h + s * (g - h * tau);
								}
							nrot++;
							}
						}
				for (i = 0; i < n; i++)
					{
					B[i] += Z[i];
					D1[i] = B[i];
					Z[i] = 0;
					}
				}
			else
				done = true;
			}
		return nrot;
		}

	/**
	 * Crout LU decomposition in place, with pivots scaled by row size. Below the diagonal, A
	 * becomes the unit lower factor; on and above it, the upper factor. Returns ±1 for an even or
	 * odd number of row swaps, so the determinant is that value times the diagonal product.
	 * Returns 0 after printing a message if a row is all zero; A and indx are then untouched.
	 */
	public static int ludcmp (double A[][], int n, int indx[])
		{
		int parity = 1;
		double[] vv = new double[n];
		for (int i = 0; i < n; i++)
			{
			double aamax = 0.0;
			for (int j = 0; j < n; j++) if (Math.abs (A[i][j]) > aamax) aamax = Math.abs (A[i][j]);
			if (aamax == 0.0)
				{ System.out.println ("Matrix.ludcmp: singular matrix"); return 0; }
			// vv holds each row's reciprocal largest magnitude, so candidate pivots are compared
			// relative to their own row.
			vv[i] = 1.0/aamax;
			}
		for (int j = 0; j < n; j++)
			{
			for (int i = 0; i < j; i++)
				{
				double sum = A[i][j];
				for (int k = 0; k < i; k++) sum -= A[i][k] * A[k][j];
				A[i][j] = sum;
				}
			int imax = 0;
			double aamax = 0.0;
			for (int i = j; i < n; i++)
				{
				double sum = A[i][j];
				for (int k = 0; k < j; k++) sum -= A[i][k] * A[k][j];
				A[i][j] = sum;
				double tmp = vv[i] * Math.abs (sum);
				// With >=, a tie picks the later row, and for finite input imax is always set
				// because tmp is never negative.
				if (tmp >= aamax)
					{
					imax = i; aamax = tmp;
					}
				}
			if (j != imax)
				{
				for (int k = 0; k < n; k++)
					{
					double tmp = A[imax][k];
					A[imax][k] = A[j][k];
					A[j][k] = tmp;
					}
				parity *= -1;
				vv[imax] = vv[j];
				}
			// lubksb replays these swaps in order from indx.
			indx[j] = imax;
			if (A[j][j] == 0.0) A[j][j] = TINY;
			if (j < (n-1))
				{
				double tmp = 1.0/A[j][j];
				for (int i = j+1; i < n; i++) A[i][j] *= tmp;
				}
			}
		return parity;
		}

	/**
	 * Solves A·x = B using ludcmp's output; B is overwritten with x, while A and indx are only
	 * read, so they serve any number of right-hand sides.
	 */
	public static void lubksb (double A[][], int n, int indx[], double B[])
		{
		int ll;

		// ii is one more than the index of the first nonzero permuted element of B, or 0 while
		// none has appeared, so leading zeros skip the inner sum.
		for (int i = 0, ii = 0; i < n; i++)
			{
			ll = indx[i];
			double sum = B[ll];
			B[ll] = B[i];
			if (ii != 0)
				for (int j = ii-1; j < i; j++) sum -= A[i][j] * B[j];
			else if (sum != 0.0)
				ii = i+1;
			B[i] = sum;
			}
		// Back substitution divides by the upper factor's diagonal, so a TINY pivot yields very
		// large components.
		for (int i = n-1; i >= 0; i--)
			{
			double sum = B[i];
			if (i < (n-1))
				for (int j = i+1; j < n; j++) sum -= A[i][j] * B[j];
			B[i] = sum/A[i][i];
			}
		}

	/**
	 * ra arrives in hours, dec and roll in degrees: 0.2617993877991494 is π/12 radians per hour
	 * and 0.017453292519943295 is π/180 per degree. Amᵀ·Aa is turned back into type-10 angles and
	 * printed.
	 */
	private static void doBock (String target, double ra, double dec, double roll)
		{
		double z1 = 1.5707963267948966;
		double x = 0.6981317007977318;
		double z2 = 3.141592653589793;
		z1 = 0.0034219082394233505;
		x = 0.6990682113130962;
		z2 = 1.5832663482532288;
		EulerAngles ea = new EulerAngles (10, z1, x, z2);
		Matrix Am = new Matrix (ea);
		ra *= 0.2617993877991494;
		dec *= 0.017453292519943295;
		roll *= 0.017453292519943295;
		ea = new EulerAngles (ra, dec, roll);
		Matrix Aa = new Matrix (ea);
		Matrix At = Am.inverse ().times (Aa);
		ea = new EulerAngles (10, At);
		System.out.println ("main: -------------------------------------------------");
		System.out.println ("main: targ: " + target);
		System.out.println ("main:   ra: " + new Angle (ea.ra ()).toHMS (1));
		System.out.println ("main:  dec: " + new Angle (ea.dec ()).toDMS (1));
		System.out.println ("main: roll: " + new Angle (ea.roll ()).getDegrees ());
		}

	/**
	 * Runs doBock for a fixed list of named pointings and prints to standard output; args is
	 * ignored.
	 */
	public static void main (String[] args)
		{
		Angle ra = new Angle ();
		Angle dec = new Angle ();
		Angle roll = new Angle ();

		String name = "dgl";
		ra.setHours (16, 47, 19.0);
		dec.setDegrees (68, 54, 36.0);
		roll.setDegrees (198.3, 0.0, 0.0);
		doBock (name, ra.getHours (), dec.getDegrees (), roll.getDegrees ());

		name = "nep";
		ra.setHours(18, 2, 30.0);
		dec.setDegrees(66, 24, 0.0);
		roll.setDegrees(180, 0, 0.0);
		doBock (name, ra.getHours (), dec.getDegrees (), roll.getDegrees ());

		name = "Lockman";
		ra.setHours (10, 46, 5.0);
		dec.setDegrees (58, 12, 0.0);
		roll.setDegrees (5, 0, 0.0);
		doBock (name, ra.getHours (), dec.getDegrees (), roll.getDegrees ());

		name = "Elat 10";
		ra.setHours (12, 44, 0.0);
		dec.setDegrees (8, 0, 0.0);
		roll.setDegrees (26.7, 0.0, 0.0);
		doBock (name, ra.getHours (), dec.getDegrees (), roll.getDegrees ());

		name = "Elat 30";
		ra.setHours (12, 52, 0.0);
		dec.setDegrees (28, 0, 0.0);
		roll.setDegrees (4.1, 0.0, 0.0);
		doBock (name, ra.getHours (), dec.getDegrees (), roll.getDegrees ());

		name = "Bootes B";
		ra.setHours (14, 29, 12.0);
		dec.setDegrees (33, 18, 0.0);
		roll.setDegrees (0, 0, 0.0);
		doBock (name, ra.getHours (), dec.getDegrees (), roll.getDegrees ());

		name = "Bootes A";
		ra.setHours (14, 33, 55.0);
		dec.setDegrees (34, 45, 0.0);
		roll.setDegrees (0, 0, 0.0);
		doBock (name, ra.getHours (), dec.getDegrees (), roll.getDegrees ());

		name = "ELAIS-N1";
		ra.setHours (16, 11, 12.0);
		dec.setDegrees (54, 39, 0.0);
		roll.setDegrees (180.0);
		doBock (name, ra.getHours (), dec.getDegrees (), roll.getDegrees ());

		name = "Vega-1";
		ra.setHours (18, 38, 29.0);
		dec.setDegrees (39, 12, 0.0);
		roll.setDegrees (190, 0, 0.0);
		doBock (name, ra.getHours (), dec.getDegrees (), roll.getDegrees ());

		name = "Vega-2";
		ra.setHours (18, 29, 14.0);
		dec.setDegrees (36, 33, 36.0);
		roll.setDegrees (190, 0, 0.0);
		doBock (name, ra.getHours (), dec.getDegrees (), roll.getDegrees ());

		name = "Vega-3";
		ra.setHours (18, 26, 22.0);
		dec.setDegrees (35, 33, 36.0);
		roll.setDegrees (190, 0, 0.0);
		doBock (name, ra.getHours (), dec.getDegrees (), roll.getDegrees ());
		}
	}
