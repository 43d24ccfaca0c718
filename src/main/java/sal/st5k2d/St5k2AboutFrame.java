/*
 * Wraps the about panel in a resizable window that is hidden rather than destroyed when closed, so
 * it can be shown again. setTheme passes its colours to St5k2Themes for the panel.
 */
package sal.st5k2d;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class St5k2AboutFrame extends JFrame {
  private static final long serialVersionUID = 1L;

  private final St5k2AboutPanel st5k2AboutPanel;
  
  public St5k2AboutFrame (String title) {

    super();
    st5k2AboutPanel = new St5k2AboutPanel();
    
    setTitle(title);
    
    getContentPane().add(st5k2AboutPanel);

    setResizable(true);
    
    pack();

    addWindowListener(
        new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            thisWindowClosing(e);
          }
        });

  }

  public void setTheme(Color foreground, Color background) {
    St5k2Themes.setTheme(st5k2AboutPanel, foreground, background);
  }

  /**
   * Hiding keeps the frame and its panel for reuse by a later setVisible(true).
   */
  void thisWindowClosing(WindowEvent e) {
    setVisible(false);
  }
  
  public static void main(String args[]) {
    
    St5k2AboutFrame f = new St5k2AboutFrame("Test");
    System.out.println("frame size " + f.getSize());
    f.setVisible(true);
  }
}
