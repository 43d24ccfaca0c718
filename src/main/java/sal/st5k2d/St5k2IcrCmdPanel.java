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
 * The St5k2IcrCmdPanel class issues commands to modify the settings of the Image
 * Control Register.
 *
 * <h3>Introduction</h3>
 *
 * The St5k2IcrCmdPanel provides on and off buttons for the individual bits
 * of the Image Control Register (ICR). The state of the bits is displayed
 * by LED indicators.
 *
 */

public class St5k2IcrCmdPanel extends JPanel implements ActionListener,
	PropertyChangeProducer
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;


    /**
     * The titled border for this panel.
     */

    private static final TitledBorder border
      = BorderFactory.createTitledBorder("Image Control Register Commands");


    /**
     * The ICR LEDs.
     */

    private final LED csr7LED = new LED();
    private final LED csr6LED = new LED();
    private final LED csr5LED = new LED();
    private final LED csr4LED = new LED();
    private final LED csr3LED = new LED();
    private final LED csr2LED = new LED();
    private final LED csr1LED = new LED();
    private final LED csr0LED = new LED();


    /**
     * The on and off command buttons for each bit.
     */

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


    /**
     * The St5k2IcrCmdPanel default constructor.
     */

    public St5k2IcrCmdPanel()
    {
      super();

    // Configure the various objects.

      setBorder(border);

      // Bits 1 and 0 are labelled by function rather than by number, and "on" means setting the
      // bit: bit 1 on reads Show B/Write A, bit 1 off reads Show A/Write B.
      csr7On.setText("ICR Bit 7 On");
      csr6On.setText("ICR Bit 6 On");
      csr5On.setText("ICR Bit 5 On");
      csr4On.setText("ICR Bit 4 On");
      csr3On.setText("ICR Bit 3 On");
      csr2On.setText("ICR Bit 2 On");
      csr1On.setText("Show B/Write A");
      csr0On.setText("Show Image");

      csr7On.setToolTipText("TBD");
      csr6On.setToolTipText("TBD");
      csr5On.setToolTipText("TBD");
      csr4On.setToolTipText("TBD");
      csr3On.setToolTipText("TBD");
      csr2On.setToolTipText("TBD");
      csr1On.setToolTipText("TBD");
      csr0On.setToolTipText("TBD");

      // Each command names its bit by the same mask that refresh tests, 1 << n for bit n: bit 7 is
      // 0x80 = 128 and bit 3 is 0x08 = 8. Listeners receive this text unchanged.
      csr7On.setActionCommand("icr 0x80 on");
      csr6On.setActionCommand("icr 0x40 on");
      csr5On.setActionCommand("icr 0x20 on");
      csr4On.setActionCommand("icr 0x10 on");
      csr3On.setActionCommand("icr 0x08 on");
      csr2On.setActionCommand("icr 0x04 on");
      csr1On.setActionCommand("icr 0x02 on");
      csr0On.setActionCommand("icr 0x01 on");

      csr7Off.setText("ICR Bit 7 Off");
      csr6Off.setText("ICR Bit 6 Off");
      csr5Off.setText("ICR Bit 5 Off");
      csr4Off.setText("ICR Bit 4 Off");
      csr3Off.setText("ICR Bit 3 Off");
      csr2Off.setText("ICR Bit 2 Off");
      csr1Off.setText("Show A/Write B");
      csr0Off.setText("Hide Image");

      csr7Off.setToolTipText("TBD");
      csr6Off.setToolTipText("TBD");
      csr5Off.setToolTipText("TBD");
      csr4Off.setToolTipText("TBD");
      csr3Off.setToolTipText("TBD");
      csr2Off.setToolTipText("TBD");
      csr1Off.setToolTipText("TBD");
      csr0Off.setToolTipText("TBD");

      csr7Off.setActionCommand("icr 0x80 off");
      csr6Off.setActionCommand("icr 0x40 off");
      csr5Off.setActionCommand("icr 0x20 off");
      csr4Off.setActionCommand("icr 0x10 off");
      csr3Off.setActionCommand("icr 0x08 off");
      csr2Off.setActionCommand("icr 0x04 off");
      csr1Off.setActionCommand("icr 0x02 off");
      csr0Off.setActionCommand("icr 0x01 off");

      // All sixteen buttons share this panel as their listener, so only the action command tells
      // one press from another.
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

      // GridLayout(0,1) gives one column with as many rows as components added, so the add order,
      // bit 7 down to bit 0, fixes the rows. The LED, on and off columns must use the same order
      // so that each row lines up with a single bit.
      JPanel ledPanel = new JPanel();
      ledPanel.setLayout(new GridLayout(0,1));
      ledPanel.add(csr7LED);
      ledPanel.add(csr6LED);
      ledPanel.add(csr5LED);
      ledPanel.add(csr4LED);
      ledPanel.add(csr3LED);
      ledPanel.add(csr2LED);
      ledPanel.add(csr1LED);
      ledPanel.add(csr0LED);

      JPanel onPanel = new JPanel();
      onPanel.setLayout(new GridLayout(0,1));
      onPanel.add(csr7On);
      onPanel.add(csr6On);
      onPanel.add(csr5On);
      onPanel.add(csr4On);
      onPanel.add(csr3On);
      onPanel.add(csr2On);
      onPanel.add(csr1On);
      onPanel.add(csr0On);

      JPanel offPanel = new JPanel();
      offPanel.setLayout(new GridLayout(0,1));
      offPanel.add(csr7Off);
      offPanel.add(csr6Off);
      offPanel.add(csr5Off);
      offPanel.add(csr4Off);
      offPanel.add(csr3Off);
      offPanel.add(csr2Off);
      offPanel.add(csr1Off);
      offPanel.add(csr0Off);

      // One row of two equal columns, with on buttons on the left and off buttons on the right.
      // Placed in CENTER, it takes whatever width the LED column in WEST leaves.
      JPanel centerPanel = new JPanel(new GridLayout(1,2));
      centerPanel.add(onPanel);
      centerPanel.add(offPanel);

      setLayout(new BorderLayout());
      add(ledPanel, BorderLayout.WEST);
      add(centerPanel, BorderLayout.CENTER);
    }


    /**
     * St5k2IcrCmdPanel action performed event handler. Processes the action
     * button events.
     * @param ae Action button event.
     */

    public void actionPerformed(ActionEvent ae)
    {
      // The old value is null, so PropertyChangeSupport never drops the event as unchanged, and
      // pressing the same button twice fires twice. changes is initialised before the constructor
      // body runs, even though it is declared below it, so it exists before any button can be
      // pressed.
      changes.firePropertyChange("command", null,
	ae.getActionCommand());
    }


    /**
     * The property change support object.
     */

    private final PropertyChangeSupport changes
      = new PropertyChangeSupport(this);


    /**
     * Adds a PropertyChangeListener to the listener list.
     * @param pcl The PropertyChangeListener to be added
     */

    public void addPropertyChangeListener(PropertyChangeListener pcl)
    { changes.addPropertyChangeListener(pcl); }


    /**
     * Removes a PropertyChangeListener from the listener list.
     * @param pcl The PropertyChangeListener to be removed
     */

    public void removePropertyChangeListener(PropertyChangeListener pcl)
    { changes.removePropertyChangeListener(pcl); }


    /**
     * Refresh the St5k2IcrCmdPanel data.
     * @param st5k2Data A St5k2 data object.
     */

    public void refresh(St5k2Data st5k2Data)
    {
      // A null st5k2Data throws NullPointerException here. Only the low eight bits of icr are
      // tested, and higher bits have no effect.
      int csr = st5k2Data.icr;

      // All eight LEDs are set on every call, each from its own mask. For example, icr = 0x05
      // lights bits 2 and 0 and turns the other six off.
      csr7LED.setState((csr & 0x80) != 0);
      csr6LED.setState((csr & 0x40) != 0);
      csr5LED.setState((csr & 0x20) != 0);
      csr4LED.setState((csr & 0x10) != 0);
      csr3LED.setState((csr &    8) != 0);
      csr2LED.setState((csr &    4) != 0);
      csr1LED.setState((csr &    2) != 0);
      csr0LED.setState((csr &    1) != 0);
    }


    /**
     * The main test program.
     * @param args The argument list (ignored).
     */

    public static void main(String args[])
    {
      // Runs the panel alone to check its layout: pack sizes the frame to the panel's preferred
      // size, and that size is printed. No listener is attached, so button commands reach no one.
      St5k2IcrCmdPanel p = new St5k2IcrCmdPanel();
      JFrame f = new JFrame(p.getClass().getName());
      f.getContentPane().add(p);
      f.pack();
      f.setVisible(true);
      System.out.println("frame size " + f.getSize());
    }
}
