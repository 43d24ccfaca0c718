/*
 * Builds a tabbed set of command panels whose tabs depend on the St5k2Themes configuration flags,
 * with the St5k2Rtc2Panel and the typed-command panel stacked below the tabs. Listener
 * registration and refresh fan out to all ten child panels, including those given no tab, so
 * hidden panels still receive listeners and data. New St5k2Data reaches the children only when an
 * owner calls refresh.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import sal.util.PropertyChangeProducer;

public class St5k2Uplink3Panel extends JPanel implements PropertyChangeProducer {

  private static final long serialVersionUID = 1L;
  
  public St5k2Uplink3Panel() {
    super();
    
    // RAM is always the first tab. CSR 1 and CSR 2 are added only when getConfig5400 is false, CSR
    // 3 and GBPR when getConfig5200 is true, and ICR, GCR, GBPR and GPOR when getConfig5400 is
    // true. For example, with both flags false the tabs are RAM, CSR 1 and CSR 2.
    JTabbedPane pane = new JTabbedPane();
  
    //--- These commands are applicable to both ST5000 and ST5400
    
    pane.add("RAM", st5k2RamCmdPanel);
    
    //--- These commands are applicable to ST5000
    
    if (!St5k2Themes.getConfig5400()) {
      pane.add("CSR 1", st5k2Csr1CmdPanel);
      pane.add("CSR 2", st5k2Csr2CmdPanel);
    }

    if (St5k2Themes.getConfig5200()) {
      pane.add("CSR 3", st5k2Csr3CmdPanel);
      pane.add("GBPR", st5k2GbprCmdPanel);
    }

    //--- These are applicable to ST5400

    if (St5k2Themes.getConfig5400()) {
      pane.add("ICR", st5k2IcrCmdPanel);
      pane.add("GCR", st5k2GcrCmdPanel);
      pane.add("GBPR", st5k2GbprCmdPanel);
      pane.add("GPOR", st5k2GporCmdPanel);
    }
    
    // Index 0 always exists because the RAM tab is added unconditionally.
    pane.setSelectedIndex(0);
     
    this.setLayout(new BorderLayout());
    this.add(pane, BorderLayout.CENTER);
    
    // The children are stacked top to bottom along the page axis. In the SOUTH region the stack
    // keeps its preferred height below the tabs, and the tabs fill the remaining CENTER space.
    JPanel p = new JPanel();
    p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
    p.add(st5k2Rtc2Panel);
    p.add(st5k2UserCmdPanel);
    this.add(p, BorderLayout.SOUTH);
  }

  /**
   * Notification support.
   */
  private final PropertyChangeSupport changes =
    new PropertyChangeSupport(this);

  /**
   * Each listener goes to this panel's own support and to every child, whether or not the child
   * has a tab. The removal method below names the same children, so the two lists must be changed
   * together.
   */
  public void addPropertyChangeListener(final PropertyChangeListener pcl) {
    changes.addPropertyChangeListener(pcl);
    st5k2RamCmdPanel.addPropertyChangeListener(pcl);
    st5k2Csr1CmdPanel.addPropertyChangeListener(pcl);
    st5k2Csr2CmdPanel.addPropertyChangeListener(pcl);
    st5k2Csr3CmdPanel.addPropertyChangeListener(pcl);
    st5k2GbprCmdPanel.addPropertyChangeListener(pcl);
    st5k2IcrCmdPanel.addPropertyChangeListener(pcl);
    st5k2GcrCmdPanel.addPropertyChangeListener(pcl);
    st5k2GporCmdPanel.addPropertyChangeListener(pcl);
    st5k2Rtc2Panel.addPropertyChangeListener(pcl);
    st5k2UserCmdPanel.addPropertyChangeListener(pcl);
  }

  public void removePropertyChangeListener(final PropertyChangeListener pcl) {
    changes.removePropertyChangeListener(pcl);
    st5k2RamCmdPanel.removePropertyChangeListener(pcl);
    st5k2Csr1CmdPanel.removePropertyChangeListener(pcl);
    st5k2Csr2CmdPanel.removePropertyChangeListener(pcl);
    st5k2Csr3CmdPanel.removePropertyChangeListener(pcl);
    st5k2GbprCmdPanel.removePropertyChangeListener(pcl);
    st5k2IcrCmdPanel.removePropertyChangeListener(pcl);
    st5k2GcrCmdPanel.removePropertyChangeListener(pcl);
    st5k2GporCmdPanel.removePropertyChangeListener(pcl);
    st5k2Rtc2Panel.removePropertyChangeListener(pcl);
    st5k2UserCmdPanel.removePropertyChangeListener(pcl);
  }
  
  //---- Refresh panels

  public void refresh(final St5k2Data st5k2Data) {
    // Every child is refreshed in a fixed order, including the children left out of the tabs by
    // configuration.
    st5k2RamCmdPanel.refresh(st5k2Data);
    st5k2Csr1CmdPanel.refresh(st5k2Data);
    st5k2Csr2CmdPanel.refresh(st5k2Data);
    st5k2Csr3CmdPanel.refresh(st5k2Data);
    st5k2GbprCmdPanel.refresh(st5k2Data);
    st5k2IcrCmdPanel.refresh(st5k2Data);
    st5k2GcrCmdPanel.refresh(st5k2Data);
    st5k2GporCmdPanel.refresh(st5k2Data);
    st5k2Rtc2Panel.refresh(st5k2Data);
    st5k2UserCmdPanel.refresh(st5k2Data);
  }
   
  //---- Panels

  private final St5k2RamCmdPanel st5k2RamCmdPanel =
    new St5k2RamCmdPanel();

  /**
   * Like the RAM panel, these fields are created by instance initializers before the constructor
   * body runs. Each therefore exists, and is refreshed, even when its tab is not added.
   */
  private final St5k2Csr1CmdPanel st5k2Csr1CmdPanel =
    new St5k2Csr1CmdPanel();

  private final St5k2Csr2CmdPanel st5k2Csr2CmdPanel =
    new St5k2Csr2CmdPanel();

  private final St5k2Csr3CmdPanel st5k2Csr3CmdPanel =
    new St5k2Csr3CmdPanel();

  private final St5k2GbprCmdPanel st5k2GbprCmdPanel =
    new St5k2GbprCmdPanel();

  private final St5k2IcrCmdPanel st5k2IcrCmdPanel =
    new St5k2IcrCmdPanel();

  private final St5k2GcrCmdPanel st5k2GcrCmdPanel =
    new St5k2GcrCmdPanel();

  private final St5k2GporCmdPanel st5k2GporCmdPanel =
    new St5k2GporCmdPanel();
   
  private final St5k2Rtc2Panel st5k2Rtc2Panel =
    new St5k2Rtc2Panel();
  
  private final St5k2UserCmdPanel st5k2UserCmdPanel =
    new St5k2UserCmdPanel();
    
  //--------------------------------------------------------------------------
  //  M A I N
  //--------------------------------------------------------------------------
  
  static public void main(final String args[]) {
    // Stand-alone entry point. It shows the panel in a bare frame under whatever flags St5k2Themes
    // reports and prints the packed frame size.
    St5k2Uplink3Panel p = new St5k2Uplink3Panel();
    JFrame f = new JFrame(p.getClass().getName());
    f.getContentPane().add(p);
    f.pack();
    f.setVisible(true);
    System.out.println("frame size " + f.getSize());
  }
}
