package sal.pit;

/**
 * Tracks how much of the current object (f) and of the whole roi (F) has been sent.
 */
public class PitRoi {
  private int id;
  private int roiSize;

  private int n1;       //object bits so far
  private int n2;       //remaining object bits
  private int n3;       //object size in bits (ctrl and data)
  private double t0;
  private double t1;
  private double t2;
  private double t3;
  private double f;    //fraction of the object sent so far

  private int N1;    //roi bits before this object
  private int N2;    //object size from its spec
  private int N3;    //remaining roi bits after this object
  private double T0;
  private double T1;
  private double T2;
  private double T3;
  private double F;    //fraction of the roi sent so far

  public PitRoi(int id, int roiSize)
    {
      this.id = id;
      this.roiSize = roiSize;
    }

  public String toString()
    {
      return new StringBuffer("PitRoi: id(")
        .append(id).append(") ROI fraction(")
        .append(F).append(") Object fraction(")
        .append(f).append(")")
        .toString();
    }

  /**
   * Starts a new object. The byte counts of its ctrl and data are converted to bits, and the
   * object progress resets to zero.
   */
  public void update(int bits_so_far, PitObject pitObject)
    {
      n1 = 0;
      n3 = 8 * (pitObject.ctrl().getNused() + pitObject.data().getNused());
      n2 = n3 - n1;
      N1 = bits_so_far;
      N2 = pitObject.objectSpec().getSize();
      // N1 + N2 + N3 always equals roiSize.
      N3 = roiSize - (N1 + N2);
      update(0);
    }

  /**
   * record_size is in bytes; n1 counts bits.
   */
  public void update(int record_size)
    {
      n1 += 8 * record_size;
      n2 = n3 - n1;
      // An empty object leaves f at 0 instead of dividing by zero.
      if (n3 > 0) {
      f = (double)n1 / (double)n3;
      } else {
        f = 0;
      }
      int sum = N1 + N2 + N3;
      // Example: N1=1000, N2=400, roiSize=2000, f=0.5 gives (1000+200)/2000 = 0.6. A roiSize of 0
      // gives NaN or Infinity.
      F = ( N1 + (f * N2)) / sum;
    }
  public double f()
  {
  	return f;
  }
  public double F()
  {
  	return F;
  }
  public int getId()
  {
  	return id;
  }
  public int roiSize()
  {
  	return roiSize;
  }
}
