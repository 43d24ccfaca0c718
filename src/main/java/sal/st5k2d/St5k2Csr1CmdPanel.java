/*
 * Shows the eight bits of the ST5251 CSR1 register as LEDs, each with an On and an Off button that
 * send a text command. Every button fires its action command as a "command" property change to
 * listeners added through addPropertyChangeListener. refresh copies the csr1 field of the latest
 * server data onto the LEDs. Rows run from bit 7 at the top to bit 0 at the bottom in the LED, On
 * and Off columns alike, so each row reads as one bit.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.util.PropertyChangeProducer;
import sal.widgets.LED;

/**
* The panel with the CSR1 bit commands and their status LEDs.
* 
*/

public class St5k2Csr1CmdPanel extends JPanel implements ActionListener,
        PropertyChangeProducer {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so all instances share one border object.
	 */
	private static final TitledBorder
            border = BorderFactory.createTitledBorder("ST5251 CSR1 (0x10a) Commands");

    // statuses
    private final LED csr7LED = new LED();
    private final LED csr6LED = new LED();
    private final LED csr5LED = new LED();
    private final LED csr4LED = new LED();
    private final LED csr3LED = new LED();
    private final LED csr2LED = new LED();
    private final LED csr1LED = new LED();
    private final LED csr0LED = new LED();

    // on
    private final JButton csr7On = new JButton();
    private final JButton csr6On = new JButton();
    private final JButton csr5On = new JButton();
    private final JButton csr4On = new JButton();
    private final JButton csr3On = new JButton();
    private final JButton csr2On = new JButton();
    private final JButton csr1On = new JButton();
    private final JButton csr0On = new JButton();

    // off
    private final JButton csr7Off = new JButton();
    private final JButton csr6Off = new JButton();
    private final JButton csr5Off = new JButton();
    private final JButton csr4Off = new JButton();
    private final JButton csr3Off = new JButton();
    private final JButton csr2Off = new JButton();
    private final JButton csr1Off = new JButton();
    private final JButton csr0Off = new JButton();

    /**
     * Sets label, tooltip and action command for each button, then attaches this panel as the
     * single listener for all sixteen buttons.
     */
    public St5k2Csr1CmdPanel() {

        setBorder(border);

        csr7On.setText("Camera On");
        csr6On.setText("VDAC On");
        csr5On.setText("Sys Aux 2 On");
        csr4On.setText("Sys Aux 1 On");
        csr3On.setText("CSR1 Bit 3 On");
        csr2On.setText("CSR1 Bit 2 On");
        csr1On.setText("RAM B Enable");
        csr0On.setText("RAM A Enable");

        csr7On.setToolTipText("Turns on power to the CCD board");
        csr6On.setToolTipText("Turns on the Video Digitizer");
        csr5On.setToolTipText("Enables System Auxiliary bit 2");
        csr4On.setToolTipText("Enables System Auxiliary bit 1");
        csr3On.setToolTipText("TBD");
        csr2On.setToolTipText("TBD");
        csr1On.setToolTipText("Enables RAM B for Writing");
        csr0On.setToolTipText("Enables RAM A for Writing");

        // Bits 3 and 2 have no named command, so their commands name the register and the bit mask
        // directly.
        csr7On.setActionCommand("camera on");
        csr6On.setActionCommand("vdac on");
        csr5On.setActionCommand("sysaux2 on");
        csr4On.setActionCommand("sysaux1 on");
        csr3On.setActionCommand("csr1 0x08 on");
        csr2On.setActionCommand("csr1 0x04 on");
        csr1On.setActionCommand("ramb on");
        csr0On.setActionCommand("rama on");

        csr7Off.setText("Camera Off");
        csr6Off.setText("VDAC Off");
        csr5Off.setText("Sys Aux 2 Off");
        csr4Off.setText("Sys Aux 1 Off");
        csr3Off.setText("CSR1 Bit 3 Off");
        csr2Off.setText("CSR1 Bit 2 Off");
        csr1Off.setText("RAM B Disable");
        csr0Off.setText("RAM A Disable");

        csr7Off.setToolTipText("Turns off power to the CCD board");
        csr6Off.setToolTipText("Turns off the Video Digitizer");
        csr5Off.setToolTipText("Disables System Auxiliary bit 2");
        csr4Off.setToolTipText("Disables System Auxiliary bit 1");
        csr3Off.setToolTipText("TBD");
        csr2Off.setToolTipText("TBD");
        csr1Off.setToolTipText("Disables RAM B for Writing");
        csr0Off.setToolTipText("Disables RAM A for Writing");

        csr7Off.setActionCommand("camera off");
        csr6Off.setActionCommand("vdac off");
        csr5Off.setActionCommand("sysaux2 off");
        csr4Off.setActionCommand("sysaux1 off");
        csr3Off.setActionCommand("csr1 0x08 off");
        csr2Off.setActionCommand("csr1 0x04 off");
        csr1Off.setActionCommand("ramb off");
        csr0Off.setActionCommand("rama off");

        // actionPerformed needs no per-button branch, because each button carries its own command
        // string.
        csr7On.addActionListener(this);
        csr6On.addActionListener(this);
        csr5On.addActionListener(this);
        csr4On.addActionListener(this);
        csr3On.addActionListener(this);
        csr2On.addActionListener(this);
        csr1On.addActionListener(this);
        csr0On.addActionListener(this);

        csr7Off.addActionListener(this);
        csr6Off.addActionListener(this);
        csr5Off.addActionListener(this);
        csr4Off.addActionListener(this);
        csr3Off.addActionListener(this);
        csr2Off.addActionListener(this);
        csr1Off.addActionListener(this);
        csr0Off.addActionListener(this);

        // assemble
        JPanel ledPanel = new JPanel();
        // GridLayout(0, 1) gives one column of eight rows. The LED column and both button columns
        // add in the same 7-to-0 order, so the rows line up.
        ledPanel.setLayout(new GridLayout(0, 1));
        ledPanel.add(csr7LED);
        ledPanel.add(csr6LED);
        ledPanel.add(csr5LED);
        ledPanel.add(csr4LED);
        ledPanel.add(csr3LED);
        ledPanel.add(csr2LED);
        ledPanel.add(csr1LED);
        ledPanel.add(csr0LED);

        JPanel onPanel = new JPanel();
        onPanel.setLayout(new GridLayout(0, 1));
        onPanel.add(csr7On);
        onPanel.add(csr6On);
        onPanel.add(csr5On);
        onPanel.add(csr4On);
        onPanel.add(csr3On);
        onPanel.add(csr2On);
        onPanel.add(csr1On);
        onPanel.add(csr0On);

        JPanel offPanel = new JPanel();
        offPanel.setLayout(new GridLayout(0, 1));
        offPanel.add(csr7Off);
        offPanel.add(csr6Off);
        offPanel.add(csr5Off);
        offPanel.add(csr4Off);
        offPanel.add(csr3Off);
        offPanel.add(csr2Off);
        offPanel.add(csr1Off);
        offPanel.add(csr0Off);

        // On and Off columns sit side by side, each taking half the width.
        JPanel buttonsPanel = new JPanel(new GridLayout(1, 2));
        buttonsPanel.add(onPanel);
        buttonsPanel.add(offPanel);

        // assemble
        setLayout(new BorderLayout());
        // LEDs on the left, with the buttons filling the rest.
        add(ledPanel, BorderLayout.WEST);
        add(buttonsPanel, BorderLayout.CENTER);
    }

    // fire the button's action command as a command property change
    public void actionPerformed(ActionEvent event) {
        // A null old value means PropertyChangeSupport never suppresses the event, so clicking the
        // same button twice sends the command twice.
        changes.firePropertyChange("command",
                null, event.getActionCommand());
    }


    // property change support to send property change up the chain
    // ----------------------------------------------------------------
    private final PropertyChangeSupport changes
            = new PropertyChangeSupport(this);

    /**
     * Only this panel's own events reach the listener, since it has no child frames to forward to.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        changes.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        changes.removePropertyChangeListener(pcl);
    }

    /**
     * Expects non-null data, since csr1 is read at once. Example: csr1 0xC1 lights the Camera,
     * VDAC and RAM A LEDs and clears the other five.
     */
    public void refresh(St5k2Data st5k2Data) {

        // update from these bits
        int csr = st5k2Data.csr1;

        // Each mask picks out one bit; bits above 0x80 are ignored.
        csr7LED.setState((csr & 0x80) != 0);
        csr6LED.setState((csr & 0x40) != 0);
        csr5LED.setState((csr & 0x20) != 0);
        csr4LED.setState((csr & 0x10) != 0);
        csr3LED.setState((csr & 0x08) != 0);
        csr2LED.setState((csr & 0x04) != 0);
        csr1LED.setState((csr & 0x02) != 0);
        csr0LED.setState((csr & 0x01) != 0);

    }


    /**
     * Standalone preview with the LEDs in their initial state.
     */
    public static void main(String[] args) {

        St5k2Csr1CmdPanel p = new St5k2Csr1CmdPanel();
        JFrame f = new JFrame(p.getClass().getName());
        f.getContentPane().add(p);
        f.pack();
        f.setVisible(true);
        System.out.println("frame size "+f.getSize());
    }
}
