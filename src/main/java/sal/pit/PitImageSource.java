/*
 * Names the two places images can come from, files or video, as fixed instances that hold a code
 * and a name looked up by that code.
 */
package sal.pit;

// Similar to enum coding...
public final class PitImageSource {
  public PitImageSource (int code) {
    this.code = code;
    // Only codes 0 and 1 have a name; any other code makes this lookup throw.
    name = imageSourceName[code];
  }

  public PitImageSource () {
    this (IS_FILES);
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

  /**
   * Compares codes only, and overloads rather than overrides Object.equals.
   */
  public boolean equals (PitImageSource imageSource) {
    return equals (imageSource.code());
  }

  private int code;
  private String name;

  private static final int IS_FILES = 0;
  private static final int IS_VIDEO = 1;

  private static final String [] imageSourceName = new String[2];
  static {
    imageSourceName[0] = "files";
    imageSourceName[1] = "video";
  }

  public static final PitImageSource FILES = new PitImageSource (IS_FILES);
  public static final PitImageSource VIDEO = new PitImageSource (IS_VIDEO);
}
