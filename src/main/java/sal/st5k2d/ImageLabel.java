/*
 * A Swing label subclass whose only addition is a constructor that passes its text on.
 */
package sal.st5k2d;

import javax.swing.JLabel;

/** A label that shows an image. */
public class ImageLabel extends JLabel {
  private static final long serialVersionUID = 1L;

  public ImageLabel(String text) {
    super(text);
  }
}
