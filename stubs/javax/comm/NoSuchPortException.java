// Stand-in for the Java Communications API (javax.comm), which no package registry serves here.
package javax.comm;

/** Thrown when no port of the given name is listed in the system property javax.comm.ports. */
public class NoSuchPortException extends Exception {
  private static final long serialVersionUID = 1L;

  public NoSuchPortException(String message) {
    super(message);
  }
}
