/*
 * Names the two spaces an object can be defined in, image or xform, as fixed instances that hold a
 * code and a name taken from that code. PitObjectSpec decodes the code from a single bit.
 */
package sal.pit;

// Similar to enum coding...
public class PitObjectSpace {

  public PitObjectSpace (int code) {
    this.code = code;
    // Codes other than 0 and 1 throw here; the one-bit mask in PitObjectSpec keeps its code in
    // range.
    name = objectSpaceName[code];
  }

  public PitObjectSpace () {
    this (OS_IMAGE);
  }

  public String toString () {
    return this.name;
  }

  public int code () { return code; }
  public String name () { return name; }

  private boolean equals (int code) {
    if (this.code == code) {
      return true;
    }
    return false;
  }

  public boolean equals (PitObjectSpace objectSpace) {
    return equals (objectSpace.code());
  }

  // data
  private int    code;
  private String name;

  private static final int OS_IMAGE = 0;
  private static final int OS_XFORM = 1;

  private static final String [] objectSpaceName = new String [2];
  static {
    objectSpaceName[0] = "image";
    objectSpaceName[1] = "xform";
  }

  public static final PitObjectSpace IMAGE = new PitObjectSpace (OS_IMAGE);
  public static final PitObjectSpace XFORM = new PitObjectSpace (OS_XFORM);
}
