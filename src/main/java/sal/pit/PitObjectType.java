/*
 * Names the object types as instances that hold a code and a name: a blocklet holds all bit planes
 * and a planelet a single one. Equality compares codes, so decoded instances match the BLOCKLET
 * and PLANELET constants.
 */
package sal.pit;

// Similar to enum coding...
public final class PitObjectType
{
  public PitObjectType (int code) {
    this.code = code;
    // The two bits decoded in PitObjectSpec can give 2 or 3, which have no name, so code 3 is
    // shown as "3" instead of failing.
    if (code >= 0 && code < objectTypeName.length) {
      name = objectTypeName[code];
    } else {
      name = Integer.toString (code);
    }
  }

  public PitObjectType () {
    this (OT_PLANELET);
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

  public boolean equals (PitObjectType objectType) {
    return equals (objectType.code());
  }

  // data
  private int code;
  private String name;

  private static final int OT_BLOCKLET = 0;  // array all bit planes
  private static final int OT_PLANELET = 1;  // single bit plane

  private static final String[] objectTypeName = new String[2];
  static {
    objectTypeName[0] = "blocklet";
    objectTypeName[1] = "planelet";
  }

  public static final PitObjectType BLOCKLET = new PitObjectType (OT_BLOCKLET);
  public static final PitObjectType PLANELET = new PitObjectType (OT_PLANELET);
}
