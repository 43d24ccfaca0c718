// Stand-in for the Java Communications API (javax.comm), which no package registry serves here.
package javax.comm;

/** Thrown when a port that is already open is opened again. */
public class PortInUseException extends Exception {
  private static final long serialVersionUID = 1L;

  /**
   * The javax.comm class also carries a currentOwner field; this stub keeps only the message.
   */
  public PortInUseException(String message) {
    super(message);
  }
}
