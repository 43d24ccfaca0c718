/*
 * Represents an image file type as an integer code paired with a lowercase name looked up from a
 * fixed table, with shared constants for codes 0 through 7. Equality compares codes, so an
 * instance built from a decoded value matches the corresponding constant.
 */
package sal.pit;

public final class PitFileType {

  private int code;
  private String name;

  // File type codes.

  private static final int FT_NONE = 0x0;
  private static final int FT_FITS = 0x1;
  private static final int FT_GIF = 0x2;
  private static final int FT_JPEG = 0x3;
  private static final int FT_PGM = 0x4; 
  private static final int FT_PPM = 0x5;
  private static final int FT_RGB = 0x6; 
  private static final int FT_YCC = 0x7; 

  /**
   * The static block fills this table before the constants below are built; they depend on that
   * order, since static initializers run top to bottom.
   */
  private static final String[] fileTypeName = new String[8];

  static {
    fileTypeName[FT_NONE] = "none";
    fileTypeName[FT_FITS] = "fits";
    fileTypeName[FT_GIF]  = "gif";
    fileTypeName[FT_JPEG] = "jpeg";
    fileTypeName[FT_PGM]  = "pgm";
    fileTypeName[FT_PPM]  = "ppm";
    fileTypeName[FT_RGB]  = "rgb";
    fileTypeName[FT_YCC]  = "ycc";
  }

  public static final PitFileType NONE = new PitFileType(FT_NONE);
  public static final PitFileType FITS = new PitFileType(FT_FITS);
  public static final PitFileType GIF = new PitFileType(FT_GIF);
  public static final PitFileType JPEG = new PitFileType(FT_JPEG);
  public static final PitFileType PGM = new PitFileType(FT_PGM);
  public static final PitFileType PPM = new PitFileType(FT_PPM);
  public static final PitFileType RGB = new PitFileType(FT_RGB);
  public static final PitFileType YCC = new PitFileType(FT_YCC);

  /**
   * Codes outside 0..7 throw ArrayIndexOutOfBoundsException from the table lookup.
   */
  public PitFileType (int code) {
    this.code = code;
    this.name = fileTypeName[code];
  }

  public PitFileType () {
	  this(FT_NONE);
  }

  /**
 * @see java.lang.Object#toString()
 */
public String toString() {
    return name;
  }

  public int code () {
    return code;
  }

  public String name () {
    return name;
  }

  private boolean equals (int code) {
    if (this.code == code) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * An overload, not an override of Object.equals, so hash-based collections and Object-typed
   * comparisons still use identity.
   */
  public boolean equals (PitFileType fileType) {
    return equals(fileType.code());
  }

}
