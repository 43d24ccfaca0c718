/*
 * Groups the alignment panel, an optional countdown panel and three uplink panels into one tabbed
 * pane. Listener registration and refresh are forwarded to all five children, including the
 * countdown panel when its tab is left out. Each tab except Alignment wraps its child in a
 * FlowLayout holder, so the child keeps its preferred size instead of stretching to fill the tab.
 * The pane field is declared last, but it is built before this constructor body runs.
 */
package sal.st5k2d;

import java.awt.FlowLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import sal.util.PropertyChangeProducer;

public class St5k2UplinkPanel extends JPanel implements PropertyChangeProducer {

  private static final long serialVersionUID = 1L;

  public St5k2UplinkPanel() {
    super();
    
    pane.add("Alignment", st5k2AlignmentPanel);
    
    if (St5k2Themes.getConfigCountdown()) {
      // This p exists only inside the if block, which lets the next statement declare another p.
      JPanel p = new JPanel(new FlowLayout());
      p.add(st5k2CountdownPanel);
      pane.add("Countdown", p);
    }
    
    JPanel p = new JPanel(new FlowLayout());
    p.add(st5k2Uplink1Panel);
    pane.add("Uplink 1", p);
    
    JPanel p1 = new JPanel(new FlowLayout());
    p1.add(st5k2Uplink2Panel);
    pane.add("Uplink 2", p1);
    
    JPanel p2 = new JPanel(new FlowLayout());
    p2.add(st5k2Uplink3Panel);
    pane.add("Uplink 3", p2);
    
    add(pane);
    
    // The tab is chosen by position, so the result depends on the countdown flag. With Countdown
    // present, index 2 is Uplink 1; without it, index 2 is Uplink 2.
    pane.setSelectedIndex(2);
  }
  
  /**
   * Notification support.
   */
  private final PropertyChangeSupport changes =
    new PropertyChangeSupport(this);

  /**
   * Mirrors removePropertyChangeListener below; both must name the same children.
   */
  public void addPropertyChangeListener(final PropertyChangeListener pcl) {
    changes.addPropertyChangeListener(pcl);
    st5k2AlignmentPanel.addPropertyChangeListener(pcl);
    st5k2CountdownPanel.addPropertyChangeListener(pcl);
    st5k2Uplink1Panel.addPropertyChangeListener(pcl);
    st5k2Uplink2Panel.addPropertyChangeListener(pcl);
    st5k2Uplink3Panel.addPropertyChangeListener(pcl);
  }

  public void removePropertyChangeListener(final PropertyChangeListener pcl) {
    changes.removePropertyChangeListener(pcl);
    st5k2AlignmentPanel.removePropertyChangeListener(pcl);
    st5k2CountdownPanel.removePropertyChangeListener(pcl);
    st5k2Uplink1Panel.removePropertyChangeListener(pcl);
    st5k2Uplink2Panel.removePropertyChangeListener(pcl);
    st5k2Uplink3Panel.removePropertyChangeListener(pcl);
  }
  
  //---- Refresh panels

  public void refresh(final St5k2Data st5k2Data) {
    // The countdown panel is refreshed even when getConfigCountdown was false at construction and
    // no tab shows it.
    st5k2AlignmentPanel.refresh(st5k2Data);
    st5k2CountdownPanel.refresh(st5k2Data);
    st5k2Uplink1Panel.refresh(st5k2Data);
    st5k2Uplink2Panel.refresh(st5k2Data);
    st5k2Uplink3Panel.refresh(st5k2Data);
  }
  
  //---- Panels
  
  private final St5k2AlignmentPanel st5k2AlignmentPanel =
    new St5k2AlignmentPanel();
 
  private final St5k2CountdownPanel st5k2CountdownPanel = 
    new St5k2CountdownPanel();
  
  private final St5k2Uplink1Panel st5k2Uplink1Panel =
    new St5k2Uplink1Panel();
  
  private final St5k2Uplink2Panel st5k2Uplink2Panel =
    new St5k2Uplink2Panel();
  
  /**
   * This instance is separate from the one inside St5k2Uplink3Frame, so each holds its own widgets
   * and must be refreshed on its own.
   */
  private final St5k2Uplink3Panel st5k2Uplink3Panel =
    new St5k2Uplink3Panel();
    
  private final JTabbedPane pane =
    new JTabbedPane();
 
  //--------------------------------------------------------------------------
  //  M A I N
  //--------------------------------------------------------------------------
  
  static public void main(final String args[]) {
    // Stand-alone entry point that shows the panel in a bare frame and prints the packed size.
    St5k2UplinkPanel p = new St5k2UplinkPanel();
    JFrame f = new JFrame(p.getClass().getName());
    f.getContentPane().add(p);
    f.pack();
    f.setVisible(true);
    System.out.println("frame size " + f.getSize());
  }
}
