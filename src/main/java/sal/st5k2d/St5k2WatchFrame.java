/*
 * Displays an St5k2WatchPanel in a fixed-size window that hides on close. Of the data events it
 * reacts only to "st5k2data-mkiid", and those reach an empty refresh. The stopwatch therefore runs
 * entirely on the panel's own timer and buttons. Unlike the uplink frames, this frame does not
 * forward listener registration to its panel.
 */
package sal.st5k2d;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

/**
 *
 * <P>Displays the graphical user interface for the Stop Watch.
 * 
 */
public class St5k2WatchFrame extends JFrame implements PropertyChangeListener {
  
  private static final long serialVersionUID = 1L;
  
  public St5k2WatchFrame(final String title) {
    super();
    this.setTitle(title);
    this.getContentPane().add(st5k2WatchPanel);
    this.pack();
    // Because this runs after pack, the window stays at the packed preferred size.
    this.setResizable(false);
    //--- Add window close listener
    this.addWindowListener(new WatchFrameCloseListener(this));

  }

  public void setTheme(final Color fg, final Color bg) {
    St5k2Themes.setTheme(st5k2WatchPanel, fg, bg);
  }
  
  void thisWindowClosing(final WindowEvent event) {
    this.setVisible(false);
  }

  private final St5k2WatchPanel st5k2WatchPanel =
    new St5k2WatchPanel();

  @Override
  public void propertyChange(final PropertyChangeEvent event) {
    final String name = event.getPropertyName();
    // ignore mkii updates
    if (name.equals("st5k2data-mkiid")) {
      // The cast still runs, so a value that is not an St5k2Data throws ClassCastException before
      // the empty refresh is reached.
      refresh((St5k2Data)event.getNewValue());
    }
  }

  public void refresh(final St5k2Data st5k2Data) {
    // no contents yet
  }

  //--------------------------------------------------------------------------
  //  M A I N
  //--------------------------------------------------------------------------
  
  static public void main(final String args[]) {
    // Building the frame also builds the panel, which starts the stopwatch timer.
    St5k2WatchFrame f =
      new St5k2WatchFrame("Test");
    f.setVisible(true);
    System.out.println("frame size " + f.getSize());
  }
}
