/*
 * Hosts an St5k2UplinkPanel in a window that is hidden, not disposed, when closed, and forwards
 * listener registration and data to that panel. Events named "st5k2data-mkii" and
 * "st5k2data-mkiid" are handled alike: their new value is cast to St5k2Data and passed to refresh.
 * Other names are ignored.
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
public class St5k2UplinkFrame extends JFrame implements PropertyChangeListener {

  private static final long serialVersionUID = 1L;
  
  public St5k2UplinkFrame(final String title) {
    super();
    this.setTitle(title);
    // The field declared below is initialized before this constructor body runs, so it is non-null
    // here.
    this.getContentPane().add(st5k2UplinkPanel);
    this.pack();
    //--- Add window close listener
    addWindowListener(new UplinkFrameCloseListener(this));
  }

  public void setTheme(final Color fg, final Color bg) {
    St5k2Themes.setTheme(st5k2UplinkPanel, fg, bg);
  }
  
  void thisWindowClosing(final WindowEvent event) {
    this.setVisible(false);
  }

  private final St5k2UplinkPanel st5k2UplinkPanel =
    new St5k2UplinkPanel();

  /**
   * Overrides the component method without calling super, so frame listeners attach only to the
   * panel tree.
   */
  public void addPropertyChangeListener(final PropertyChangeListener pcl) {
    st5k2UplinkPanel.addPropertyChangeListener(pcl);
  }

  public void removePropertyChangeListener(final PropertyChangeListener pcl) {
    st5k2UplinkPanel.removePropertyChangeListener(pcl);
  }

  @Override
  public void propertyChange(final PropertyChangeEvent event) {
    final String name = event.getPropertyName();
    if (name.equals("st5k2data-mkii")) {
      // A new value that is not an St5k2Data makes this cast throw ClassCastException.
      refresh((St5k2Data)event.getNewValue());
    }
    else if (name.equals("st5k2data-mkiid")) {
      refresh((St5k2Data)event.getNewValue());
    }
  }

  public void refresh(final St5k2Data st5k2Data) {
    st5k2UplinkPanel.refresh(st5k2Data);
  }
}
