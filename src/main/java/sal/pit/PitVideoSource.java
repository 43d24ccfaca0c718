/*
 * Two video sources, digital (code 0) and analog (code 1), held as shared constants whose names
 * come from a table indexed by code. Equality compares codes, and the no-argument constructor
 * gives analog.
 */
package sal.pit;

public final class PitVideoSource {

  private int    code;
  private String name;

  private static final int VS_DIGITAL = 0;
  private static final int VS_ANALOG  = 1;

  private static final String videoSourceName[] = new String[2];

  static {
    // Static initializers run in text order, so this table is filled before ANALOG and DIGITAL are
    // built below.
    videoSourceName[1] = "analog";
    videoSourceName[0] = "digital";
  }

  public static final PitVideoSource ANALOG  =
    new PitVideoSource (VS_ANALOG);

  public static final PitVideoSource DIGITAL =
    new PitVideoSource (VS_DIGITAL);

  public PitVideoSource (int code) {
    this.code = code;
    this.name = videoSourceName[code];
  }

  public PitVideoSource () {
    this (VS_ANALOG);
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

  public boolean equals (PitVideoSource videoSource) {
    return equals (videoSource.code());
  }

}
