// Stand-in for the Java Communications API (javax.comm), which no package registry serves here.
package javax.comm;

/** Thrown when the device does not take a setting. */
public class UnsupportedCommOperationException extends Exception {
  private static final long serialVersionUID = 1L;

  public UnsupportedCommOperationException(String message) {
    super(message);
  }
}
