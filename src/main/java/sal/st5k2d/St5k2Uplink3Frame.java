/*
 * Hosts an St5k2Uplink3Panel in a window that is hidden, not disposed, when closed, and passes
 * listener registration and data straight through to that panel. Events named "st5k2data-mkii" and
 * "st5k2data-mkiid" are handled alike: the new value is cast to St5k2Data and sent through
 * refresh. Any other property name is ignored.
 */
package sal.st5k2d;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

/**
 *
 * Presents a panel of ST5000 commands.
 *
 */
public class St5k2Uplink3Frame extends JFrame implements PropertyChangeListener {

  private static final long serialVersionUID = 1L;

  public St5k2Uplink3Frame(final String title) {
    super();
    this.setTitle(title);
    // The panel field is declared further down, but its initializer runs before this constructor
    // body, so the panel already exists here.
    this.getContentPane().add(st5k2Uplink3Panel);
    this.pack();
    //--- Add window close listener
    addWindowListener(new Uplink3FrameCloseListener(this));
  }

  public void setTheme(final Color fg, final Color bg) {
    St5k2Themes.setTheme(st5k2Uplink3Panel, fg, bg);
  }
  
  void thisWindowClosing(final WindowEvent event) {
    this.setVisible(false);
  }

  private St5k2Uplink3Panel st5k2Uplink3Panel =
    new St5k2Uplink3Panel();

  /**
   * Overrides the component method without calling super, so a listener added to the frame is
   * attached only to the panel tree, not to the frame's own bound properties.
   */
  public void addPropertyChangeListener(final PropertyChangeListener pcl) {
    st5k2Uplink3Panel.addPropertyChangeListener(pcl);
  }

  public void removePropertyChangeListener(final PropertyChangeListener pcl) {
    st5k2Uplink3Panel.removePropertyChangeListener(pcl);
  }

  @Override
  public void propertyChange(final PropertyChangeEvent event) {
    final String name = event.getPropertyName();
    if (name.equals("st5k2data-mkii")) {
      // If the new value is not an St5k2Data, this cast throws ClassCastException.
      refresh((St5k2Data)event.getNewValue());
    }
    else if (name.equals("st5k2data-mkiid")) {
      refresh((St5k2Data)event.getNewValue());
    }
  }

  public void refresh(final St5k2Data st5k2Data) {
    st5k2Uplink3Panel.refresh(st5k2Data);
  }
}
