/*
 * Gives an on and an off button for each of the eight csr2 register bits, plus an LED column
 * showing the bits of csr2 from the latest St5k2Data passed to refresh. A button press changes no
 * register here. Instead, actionPerformed forwards the button's action command string as a
 * "command" property change to every registered listener, and those listeners must interpret the
 * string. The LEDs change only when the owner next calls refresh, so they show the reported state
 * rather than the last click. The main method shows the panel alone in a frame.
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

public class St5k2Csr2CmdPanel extends JPanel implements ActionListener, PropertyChangeProducer
{
    static private final long serialVersionUID = 1L;
    /**
     * Static, so this single border is shared by every instance of the panel.
     */
    static private final TitledBorder border =
        BorderFactory.createTitledBorder("ST5251 CSR2 (0x104) Commands");
    private final LED csr7LED = new LED();
    private final LED csr6LED = new LED();
    private final LED csr5LED = new LED();
    private final LED csr4LED = new LED();
    private final LED csr3LED = new LED();
    private final LED csr2LED = new LED();
    private final LED csr1LED = new LED();
    private final LED csr0LED = new LED();
    
    private final JButton csr7On = new JButton();
    private final JButton csr6On = new JButton();
    private final JButton csr5On = new JButton();
    private final JButton csr4On = new JButton();
    private final JButton csr3On = new JButton();
    private final JButton csr2On = new JButton();
    private final JButton csr1On = new JButton();
    private final JButton csr0On = new JButton();

    private final JButton csr7Off = new JButton();
    private final JButton csr6Off = new JButton();
    private final JButton csr5Off = new JButton();
    private final JButton csr4Off = new JButton();
    private final JButton csr3Off = new JButton();
    private final JButton csr2Off = new JButton();
    private final JButton csr1Off = new JButton();
    private final JButton csr0Off = new JButton();
    
    public St5k2Csr2CmdPanel()
    {
        this.setBorder(border);

        // Each bit gets a caption, a tooltip and an action command for both its on and off button.
        // Listeners see only the command string, so editing any command text changes what they
        // receive.
        this.csr7On.setText("Cam Aux 2 On");
        this.csr6On.setText("Cam Aux 1 On");
        this.csr5On.setText("Gain Down");
        this.csr4On.setText("Gain High");
        this.csr3On.setText("CSR2 Bit 3 On");
        this.csr2On.setText("Shutter 3 On");
        this.csr1On.setText("Shutter 2 On");
        this.csr0On.setText("Shutter 1 On");

        this.csr7On.setToolTipText("Enables Camera Aux Bit 2");
        this.csr6On.setToolTipText("Enables Camera Aux Bit 1");
        this.csr5On.setToolTipText("Sets the Gain pot direction to down");
        this.csr4On.setToolTipText("Sets the Gain pot step to high");
        this.csr3On.setToolTipText("TBD");
        this.csr2On.setToolTipText("Enables Shutter Code Bit 3 (MSB)");
        this.csr1On.setToolTipText("Enables Shutter Code Bit 2 (middle bit)");
        this.csr0On.setToolTipText("Enables Shutter Code Bit 1 (LSB)");

        this.csr7On.setActionCommand("camaux2 on");
        this.csr6On.setActionCommand("camaux1 on");
        this.csr5On.setActionCommand("gain down");
        this.csr4On.setActionCommand("gain high");
        // Bit 3 has no assigned name, so its commands carry the register and the bit mask instead:
        // 0x08 is 1 shifted left by 3.
        this.csr3On.setActionCommand("csr2 0x08 on");
        this.csr2On.setActionCommand("shutter3 on");
        this.csr1On.setActionCommand("shutter2 on");
        this.csr0On.setActionCommand("shutter1 on");

        this.csr7Off.setText("Cam Aux 2 Off");
        this.csr6Off.setText("Cam Aux 1 Off");
        this.csr5Off.setText("Gain Up");
        this.csr4Off.setText("Gain Low");
        this.csr3Off.setText("CSR2 Bit 3 Off");
        this.csr2Off.setText("Shutter 3 Off");
        this.csr1Off.setText("Shutter 2 Off");
        this.csr0Off.setText("Shutter 1 Off");

        this.csr7Off.setToolTipText("Disables Camera Aux Bit 2");
        this.csr6Off.setToolTipText("Disables Camera Aux Bit 1");
        this.csr5Off.setToolTipText("Sets the Gain pot direction to up");
        this.csr4Off.setToolTipText("Sets the Gain pot step to low");
        this.csr3Off.setToolTipText("TBD");
        this.csr2Off.setToolTipText("Disables Shutter Code Bit 3 (MSB)");
        this.csr1Off.setToolTipText("Disables Shutter Code Bit 2 (middle bit)");
        this.csr0Off.setToolTipText("Disables Shutter Code Bit 1 (LSB)");

        this.csr7Off.setActionCommand("camaux2 off");
        this.csr6Off.setActionCommand("camaux1 off");
        // For bits 5 and 4 the off button sends the opposite word ("gain up", "gain low") rather
        // than "off", so the command strings are not a simple on/off pair.
        this.csr5Off.setActionCommand("gain up");
        this.csr4Off.setActionCommand("gain low");
        this.csr3Off.setActionCommand("csr2 0x08 off");
        this.csr2Off.setActionCommand("shutter3 off");
        this.csr1Off.setActionCommand("shutter2 off");
        this.csr0Off.setActionCommand("shutter1 off");

        // All sixteen buttons report to this same panel. actionPerformed tells them apart only by
        // their action command strings, so each string must be distinct.
        this.csr7On.addActionListener(this);
        this.csr6On.addActionListener(this);
        this.csr5On.addActionListener(this);
        this.csr4On.addActionListener(this);
        this.csr3On.addActionListener(this);
        this.csr2On.addActionListener(this);
        this.csr1On.addActionListener(this);
        this.csr0On.addActionListener(this);
        this.csr7Off.addActionListener(this);
        this.csr6Off.addActionListener(this);
        this.csr5Off.addActionListener(this);
        this.csr4Off.addActionListener(this);
        this.csr3Off.addActionListener(this);
        this.csr2Off.addActionListener(this);
        this.csr1Off.addActionListener(this);
        this.csr0Off.addActionListener(this);
        
        JPanel ledPanel = new JPanel();
        // Zero rows and one column stack all eight cells vertically with bit 7 first. The on and
        // off grids use the same shape, so each button row lines up with its LED.
        ledPanel.setLayout(new GridLayout(0,1));
        ledPanel.add(this.csr7LED);
        ledPanel.add(this.csr6LED);
        ledPanel.add(this.csr5LED);
        ledPanel.add(this.csr4LED);
        ledPanel.add(this.csr3LED);
        ledPanel.add(this.csr2LED);
        ledPanel.add(this.csr1LED);
        ledPanel.add(this.csr0LED);
        
        JPanel onPanel = new JPanel();
        onPanel.setLayout(new GridLayout(0,1));
        onPanel.add(this.csr7On);
        onPanel.add(this.csr6On);
        onPanel.add(this.csr5On);
        onPanel.add(this.csr4On);
        onPanel.add(this.csr3On);
        onPanel.add(this.csr2On);
        onPanel.add(this.csr1On);
        onPanel.add(this.csr0On);
        
        JPanel offPanel = new JPanel();
        offPanel.setLayout(new GridLayout(0,1));
        offPanel.add(this.csr7Off);
        offPanel.add(this.csr6Off);
        offPanel.add(this.csr5Off);
        offPanel.add(this.csr4Off);
        offPanel.add(this.csr3Off);
        offPanel.add(this.csr2Off);
        offPanel.add(this.csr1Off);
        offPanel.add(this.csr0Off);
        
        // The on and off columns sit side by side at equal width. Placed at CENTER, they take all
        // the width the LED column leaves over.
        JPanel commandPanel = new JPanel(new GridLayout(1, 2));
        commandPanel.add(onPanel);
        commandPanel.add(offPanel);

        this.setLayout(new BorderLayout());
        this.add(ledPanel, BorderLayout.WEST);
        this.add(commandPanel, BorderLayout.CENTER);
    }


    // Fire a property change event, 
    // propertyName = 'command'
    // oldValue = null
    // newValue = action command as a string
    public void actionPerformed(ActionEvent event) {
        // Because the old value is null, PropertyChangeSupport never drops the event as unchanged,
        // so pressing the same button twice reaches listeners both times. The changes field is
        // declared below, but as a field initializer it is set before the constructor body runs,
        // so it exists before any button can fire.
        this.changes.firePropertyChange("command", null, event.getActionCommand());
    }

    // The PropertyChangeProducer interface implementation
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    /**
     * Every listener added here receives each command fired by actionPerformed. A listener added
     * twice is notified twice per press.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.changes.addPropertyChangeListener(pcl);
    }
    /**
     * Removes one registration of the listener. A listener that was never added is ignored without
     * error.
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        this.changes.removePropertyChangeListener(pcl);
    }


    /**
     * The LEDs follow csr2 from the data alone, never the buttons. For csr2 = 0x05, only bits 2
     * and 0 are set, lighting the LEDs in the Shutter 3 and Shutter 1 rows.
     */
    public void refresh(St5k2Data st5k2Data)
    {
        final int csr = st5k2Data.csr2;
        this.csr7LED.setState((csr & 0x80) != 0);
        this.csr6LED.setState((csr & 0x40) != 0);
        this.csr5LED.setState((csr & 0x20) != 0);
        this.csr4LED.setState((csr & 0x10) != 0);
        this.csr3LED.setState((csr & 0x08) != 0);
        this.csr2LED.setState((csr & 0x04) != 0);
        this.csr1LED.setState((csr & 0x02) != 0);
        this.csr0LED.setState((csr & 0x01) != 0);
    }
    
    public static void main(String[] args)
    {
        St5k2Csr2CmdPanel panel = new St5k2Csr2CmdPanel();
        JFrame frame = new JFrame(panel.getClass().getName());
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setVisible(true);
        // Prints the packed size, which is the room the panel asks for at its preferred size.
        System.out.println("frame size " + frame.getSize());
    }
}
