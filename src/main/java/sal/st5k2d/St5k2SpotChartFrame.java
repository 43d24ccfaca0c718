/*
 * Wraps one St5k2SpotChartPanel in a window and feeds it from property change events. Both
 * "st5k2data-mkii" and "st5k2data-mkiid" carry a St5k2Data that is passed to refresh, while
 * "progress" clears the chart. Closing the window only hides it, so the frame and its plotted
 * points stay available for later reuse.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

/**
 * Frame holding a St5k2SpotChartPanel.
 */
public class St5k2SpotChartFrame extends JFrame implements
    PropertyChangeListener {

  private static final long serialVersionUID = 1L;
  private final St5k2SpotChartPanel st5k2SpotChartPanel =
      new St5k2SpotChartPanel();

  /**
   * Construct St5k2SpotChartFrame with the given title.
   */
  public St5k2SpotChartFrame(String title) {

    super();
    setTitle(title);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(st5k2SpotChartPanel, BorderLayout.CENTER);
    pack();

    addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent event) {
        thisWindowClosing(event);
      }
    });
  }

  /** Set foreground/background theme. */
  public void setTheme(Color fg, Color bg) {
    St5k2Themes.setTheme(st5k2SpotChartPanel, fg, bg);
  }

  void thisWindowClosing(WindowEvent event) {
    setVisible(false);
  }

  /** Implement PropertyChangeListener for St5k2Data. */
  public void propertyChange(PropertyChangeEvent event) {

    String pname = event.getPropertyName();
    
    // For these two names the new value must be a St5k2Data, or the cast throws
    // ClassCastException. Names other than the three tested here are ignored.
    if (event.getPropertyName().equals("st5k2data-mkii")) {
      refresh((St5k2Data) event.getNewValue());

    } else if (event.getPropertyName().equals("st5k2data-mkiid")) {
      refresh((St5k2Data) event.getNewValue());

    } else if (pname.equals("progress")) {
      st5k2SpotChartPanel.resetChart();
    }
  }

  /** Update the panel with the given st5k2Data. */
  public void refresh(St5k2Data st5k2Data) {
    st5k2SpotChartPanel.refresh(st5k2Data);
  }
}
