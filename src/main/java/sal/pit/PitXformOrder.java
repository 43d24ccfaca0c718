/*
 * Two coefficient orderings, normal (code 0) and wavepath (code 1), held as shared constants whose
 * names are looked up by code. Equality compares codes, and the no-argument constructor gives
 * normal.
 */
package sal.pit;

public final class PitXformOrder {

  private int    code;
  private String name;

  private static final int XO_NORMAL  = 0;
  private static final int XO_WAVEPATH = 1;

  private static final String xformOrderName[] = new String[2];

  static {
    xformOrderName[0] = "normal";
    xformOrderName[1] = "wavepath";
  }

  public static final PitXformOrder NORMAL  =
    new PitXformOrder (XO_NORMAL);

  public static final PitXformOrder WAVEPATH =
    new PitXformOrder (XO_WAVEPATH);

  /**
   * A code outside 0..1 throws ArrayIndexOutOfBoundsException from the name lookup.
   */
  public PitXformOrder (int code) {
    this.code = code;
    this.name = xformOrderName[code];
  }

  public PitXformOrder () {
    this (XO_NORMAL);
  }

  public String toString () {
    return name;
  }

  public int code () {
    return code;
  }

  public String name () {
    return name;
  }

  private boolean equals (int code) {
    if (this.code == code) return true;
    return false;
  }

  public boolean equals (PitXformOrder xformOrder) {
    return equals (xformOrder.code());
  }

}
