package sal.st5k2d;

import java.awt.Container;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

/**
 * St5k2Uplink2Frame contains a St5k2Uplink2Panel.
 * 
 * @see St5k2Uplink2Panel
 */
public class St5k2Uplink2Frame extends JFrame implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    private St5k2Uplink2Panel st5k2Uplink2Panel = new St5k2Uplink2Panel();

    /**
     * Construct a St5k2Uplink2Frame containing a St5k2Uplink2Panel
     * which in turn contains the uplink command panels.
     */
    public St5k2Uplink2Frame(String title) {
        setTitle(title);
        // add the St5k2Uplink2Panel
        Container cp = this.getContentPane();
        cp.add(st5k2Uplink2Panel);
        // Packed after the panel is added, so the frame takes the panel's preferred size.
        this.pack();

        // handle WindowClose events
        this.addWindowListener(
                new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent event) {
                        thisWindowClosing(event);
                    }
                });
    }

    /**
     * Set both the foreground and background color to all child elements.
     */
    public void setTheme(java.awt.Color fg, java.awt.Color bg) {
        St5k2Themes.setTheme(this.st5k2Uplink2Panel, fg, bg);
    }

    /** Handle events on closing the Frame: hide it */
    void thisWindowClosing(java.awt.event.WindowEvent event) {
        // Hidden rather than disposed, so the panels keep their contents and the frame can be
        // reopened.
        setVisible(false);
    }

    /**
     * Register listener to be notified upon changes.
     */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener pcl) {
        // Listeners are forwarded to the panel only. The frame's own bound-property changes do not
        // reach listeners registered here.
        st5k2Uplink2Panel.addPropertyChangeListener(pcl);
    }

    /**
     * Remove a registered listener.
     */
    public void removePropertyChangeListener(java.beans.PropertyChangeListener pcl) {
        st5k2Uplink2Panel.removePropertyChangeListener(pcl);
    }

    /**
     * Handle property changes for this panel, extracts the available data from the
     * pce and directs St5k2Data to all its sub-elements.
     */
    public void propertyChange(java.beans.PropertyChangeEvent pce) {
        String name = pce.getPropertyName();

        // Both names are handled the same and must carry a St5k2Data, or the cast throws
        // ClassCastException. Other names are ignored.
        if (name.equals("st5k2data-mkii")) { // new St5k2Data
            refresh((St5k2Data) pce.getNewValue());
        } else if (name.equals("st5k2data-mkiid")) {
            refresh((St5k2Data) pce.getNewValue());
        }
    }

    /**
     * Refresh the St5k2Uplink2Panel with data from the St5k2Data structure.
     */
    public void refresh(St5k2Data st5kData) {
        st5k2Uplink2Panel.refresh(st5kData);
    }
}
