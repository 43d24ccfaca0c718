/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package sal.st5k2d;

/** A serial port that could not be opened or set up. */
public class SerialConnectionException extends Exception {
  private static final long serialVersionUID = 1L;

  public SerialConnectionException(String message) {
    super(message);
  }
}
