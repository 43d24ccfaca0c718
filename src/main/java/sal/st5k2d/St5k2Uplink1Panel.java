package sal.st5k2d;

import java.awt.BorderLayout;
import java.beans.PropertyChangeSupport;

import javax.swing.JFrame;
import javax.swing.JPanel;

import sal.util.PropertyChangeProducer;

/**
 * St5k2Uplink1Panel contains the 3 Uplink panels.
 * 
 * @see St5k2Uplink1Frame
 * @see St5k2SibsCmdPanel
 */
public class St5k2Uplink1Panel extends JPanel implements PropertyChangeProducer {

    private static final long serialVersionUID = 1L;

    private final St5k2SibsCmdPanel st5k2SibsCmdPanel = new St5k2SibsCmdPanel();
    private final St5k2LearnCmdPanel st5k2LearnCmdPanel = new St5k2LearnCmdPanel();
    private final St5k2UserCmdPanel st5k2UserCmdPanel = new St5k2UserCmdPanel();

    /**
     * Construct a St5k2Uplink1Panel and lay out its sub-panels
     * west, east and south.
     */
    public St5k2Uplink1Panel() {
        super();

        // Fill in the spaces in the panel
        this.setLayout(new BorderLayout());
        // There is no center component, so on resize the extra width stays empty between west and
        // east.
        this.add(st5k2SibsCmdPanel, BorderLayout.WEST);
        this.add(st5k2LearnCmdPanel, BorderLayout.EAST);
        this.add(st5k2UserCmdPanel, BorderLayout.SOUTH);
    }

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /**
     * Register listener to be notified upon changes.
     */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener pcl) {
        // The listener joins this panel and each sub-panel, so it hears events from all of them.
        // PropertyChangeSupport keeps duplicates, so adding the same listener twice delivers each
        // event twice.
        changes.addPropertyChangeListener(pcl);
        st5k2SibsCmdPanel.addPropertyChangeListener(pcl);
        st5k2LearnCmdPanel.addPropertyChangeListener(pcl);
        st5k2UserCmdPanel.addPropertyChangeListener(pcl);
    }

    /**
     * Remove a registered listener.
     */
    public void removePropertyChangeListener(java.beans.PropertyChangeListener pcl) {
        // Must mirror addPropertyChangeListener one for one, or a sub-panel keeps notifying a
        // removed listener.
        changes.removePropertyChangeListener(pcl);
        st5k2SibsCmdPanel.removePropertyChangeListener(pcl);
        st5k2LearnCmdPanel.removePropertyChangeListener(pcl);
        st5k2UserCmdPanel.removePropertyChangeListener(pcl);
    }

    /**
     * Refresh the sub-panels of this St5k2Uplink1Panel with data from the St5k2Data structure.
     * @see St5k2Data
     */
    public void refresh(St5k2Data st5k2Data) {

        // Every sub-panel receives the same St5k2Data on each refresh, in this order.
        this.st5k2SibsCmdPanel.refresh(st5k2Data);
        this.st5k2LearnCmdPanel.refresh(st5k2Data);
        this.st5k2UserCmdPanel.refresh(st5k2Data);
    }

    /**
     * main() method to facilitate separate testing.
     */
    static public void main(String args[]) {
        St5k2Uplink1Panel p = new St5k2Uplink1Panel();
        JFrame f = new JFrame(p.getClass().getName());
        f.getContentPane().add(p);
        f.pack();
        f.setVisible(true);
        System.out.println("frame size " + f.getSize());
    }
}
