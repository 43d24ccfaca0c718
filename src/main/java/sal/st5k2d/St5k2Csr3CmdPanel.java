/*
 * Gives an on and an off button for each of the eight csr3 register bits, beside an LED column
 * showing csr3 from the latest St5k2Data given to refresh. actionPerformed turns each button press
 * into a "command" property change carrying the button's action command string, and registered
 * listeners decide what to do with it. The LEDs change only through refresh, so they reflect the
 * reported register rather than the last click. Bits 7 to 3 use generic captions and commands that
 * carry the register name and bit mask, while bits 2 to 0 use named commands.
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

public class St5k2Csr3CmdPanel extends JPanel implements ActionListener, PropertyChangeProducer
{
    static private final long serialVersionUID = 1L;
    /**
     * Static, so this single border is shared by every instance of the panel.
     */
    static private final TitledBorder border =
        BorderFactory.createTitledBorder("ST5252E CSR3 (0x130) Commands");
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
    
    public St5k2Csr3CmdPanel()
    {
        this.setBorder(border);

        // Captions run one row per bit from 7 down. The on button of a row fills the left column
        // and its off button the right.
        this.csr7On.setText("CSR3 Bit 7 On");
        this.csr6On.setText("CSR3 Bit 6 On");
        this.csr5On.setText("CSR3 Bit 5 On");
        this.csr4On.setText("CSR3 Bit 4 On");
        this.csr3On.setText("CSR3 Bit 3 On");
        this.csr2On.setText("Show B/Write A");
        this.csr1On.setText("Video Off");
        this.csr0On.setText("Show Graphics");

        this.csr7On.setToolTipText("TBD");
        this.csr6On.setToolTipText("TBD");
        this.csr5On.setToolTipText("TBD");
        this.csr4On.setToolTipText("TBD");
        this.csr3On.setToolTipText("TBD");
        this.csr2On.setToolTipText("Selects Graphics RAM A for display");
        this.csr1On.setToolTipText("Disables Video out");
        this.csr0On.setToolTipText("Enables Graphics overlays");

        // Generic commands give the register and a single-bit mask. For example, "csr3 0x20 on" is
        // bit 5, since 0x20 is 1 shifted left by 5.
        this.csr7On.setActionCommand("csr3 0x80 on");
        this.csr6On.setActionCommand("csr3 0x40 on");
        this.csr5On.setActionCommand("csr3 0x20 on");
        this.csr4On.setActionCommand("csr3 0x10 on");
        this.csr3On.setActionCommand("csr3 0x08 on");
        // The three lowest bits send named commands instead of the mask form, so listeners have to
        // recognise both kinds of string.
        this.csr2On.setActionCommand("gramb show");
        this.csr1On.setActionCommand("video off");
        this.csr0On.setActionCommand("graphics on");

        this.csr7Off.setText("CSR3 Bit 7 Off");
        this.csr6Off.setText("CSR3 Bit 6 Off");
        this.csr5Off.setText("CSR3 Bit 5 Off");
        this.csr4Off.setText("CSR3 Bit 4 Off");
        this.csr3Off.setText("CSR3 Bit 3 Off");
        this.csr2Off.setText("Show A/Write B");
        this.csr1Off.setText("Video On");
        this.csr0Off.setText("Hide Graphics");

        this.csr7Off.setToolTipText("TBD");
        this.csr6Off.setToolTipText("TBD");
        this.csr5Off.setToolTipText("TBD");
        this.csr4Off.setToolTipText("TBD");
        this.csr3Off.setToolTipText("TBD");
        this.csr2Off.setToolTipText("Selects Graphics RAM B for display");
        this.csr1Off.setToolTipText("Enables Video out");
        this.csr0Off.setToolTipText("Disables Graphics overlays");

        this.csr7Off.setActionCommand("csr3 0x80 off");
        this.csr6Off.setActionCommand("csr3 0x40 off");
        this.csr5Off.setActionCommand("csr3 0x20 off");
        this.csr4Off.setActionCommand("csr3 0x10 off");
        this.csr3Off.setActionCommand("csr3 0x08 off");
        this.csr2Off.setActionCommand("grama show");
        this.csr1Off.setActionCommand("video on");
        this.csr0Off.setActionCommand("graphics off");

        // All sixteen buttons report to this same panel, which tells them apart only by their
        // distinct action command strings.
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
        // Zero rows and one column stack eight cells vertically with bit 7 first. The on and off
        // grids share this shape, so each button row lines up with its LED.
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
        
        // The on and off columns sit side by side at equal width. At CENTER they take all the
        // width the LED column leaves over.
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
        // With a null old value, PropertyChangeSupport never suppresses the event as unchanged, so
        // repeated presses of one button each reach listeners. The changes field below is set by
        // its initializer before the constructor body runs, so it is ready before any button can
        // fire.
        this.changes.firePropertyChange("command", null, event.getActionCommand());
    }

    // The PropertyChangeProducer interface implementation
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    /**
     * Each listener added here receives every command. A listener added twice is notified twice
     * per press.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.changes.addPropertyChangeListener(pcl);
    }
    /**
     * Removes one registration of the listener. A listener never added is ignored without error.
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        this.changes.removePropertyChangeListener(pcl);
    }


    /**
     * The LEDs follow csr3 from the data alone. For csr3 = 0x05, only bits 2 and 0 are set,
     * lighting the rows of the "Show B/Write A" and "Show Graphics" buttons.
     */
    public void refresh(St5k2Data st5k2Data)
    {
        final int csr = st5k2Data.csr3;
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
        St5k2Csr3CmdPanel panel = new St5k2Csr3CmdPanel();
        JFrame frame = new JFrame(panel.getClass().getName());
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setVisible(true);
        // Prints the packed size, which is the room the panel asks for at its preferred size.
        System.out.println("frame size " + frame.getSize());
    }
}
