/*
 * Shows a command panel for an 8-bit graphics control register, with one row per bit from 7 at the
 * top down to 0: an LED for the bit's current value, an "on" button and an "off" button. A button
 * press does not touch any register itself. It is forwarded as a "command" property change whose
 * new value is the button's action command string, and it reaches only the listeners added through
 * addPropertyChangeListener. refresh(St5k2Data) redraws the LEDs from the data's gcr field, and
 * main previews the panel alone in a frame.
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

public class St5k2GcrCmdPanel extends JPanel implements ActionListener, PropertyChangeProducer {
  private static final long serialVersionUID = 1L;

  /**
   * Being static, this one TitledBorder object is shared by every instance of the panel.
   */
  private static final TitledBorder border = BorderFactory.createTitledBorder("Graphics Control Register Commands");

  /**
   * The number in each name is the GCR bit it shows, so csr7 is the most significant bit, with
   * mask 0x80.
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
   * Each bit has one button that sets it and one that clears it; the only difference between the
   * two is the last word of the action command.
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

  //----------
  // St5k2GcrCmdPanel constructor
  //----------
  public St5k2GcrCmdPanel() {
    super();
    setBorder(border);

    csr7On.setText("GCR Bit 7 On");
    csr6On.setText("GCR Bit 6 On");
    csr5On.setText("GCR Bit 5 On");
    csr4On.setText("GCR Bit 4 On");

    csr3On.setText("GCR Bit 3 On");
    csr2On.setText("GCR Bit 2 On");
    csr1On.setText("Show B/Write A");
    csr0On.setText("Show Graphics");

    csr7On.setToolTipText("TBD");
    csr6On.setToolTipText("TBD");
    csr5On.setToolTipText("TBD");
    csr4On.setToolTipText("TBD");

    csr3On.setToolTipText("TBD");
    csr2On.setToolTipText("TBD");
    csr1On.setToolTipText("TBD");
    csr0On.setToolTipText("TBD");

    // Command strings take the form "gcr <single-bit mask in hex> <on|off>", for example bit 7 is
    // 1 << 7 = 0x80, giving "gcr 0x80 on"; listeners get exactly this text, so any parser
    // downstream must agree with it.
    csr7On.setActionCommand("gcr 0x80 on");
    csr6On.setActionCommand("gcr 0x40 on");
    csr5On.setActionCommand("gcr 0x20 on");
    csr4On.setActionCommand("gcr 0x10 on");

    csr3On.setActionCommand("gcr 0x08 on");
    csr2On.setActionCommand("gcr 0x04 on");
    csr1On.setActionCommand("gcr 0x02 on");
    csr0On.setActionCommand("gcr 0x01 on");

    csr7Off.setText("GCR Bit 7 Off");
    csr6Off.setText("GCR Bit 6 Off");
    csr5Off.setText("GCR Bit 5 Off");
    csr4Off.setText("GCR Bit 4 Off");

    csr3Off.setText("GCR Bit 3 Off");
    csr2Off.setText("GCR Bit 2 Off");
    csr1Off.setText("GCR Bit 1 Off");
    csr0Off.setText("GCR Bit 0 Off");

    csr7Off.setToolTipText("TBD");
    csr6Off.setToolTipText("TBD");
    csr5Off.setToolTipText("TBD");
    csr4Off.setToolTipText("TBD");

    csr3Off.setToolTipText("TBD");
    csr2Off.setToolTipText("TBD");
    csr1Off.setText("Show A/Write B");
    csr0Off.setText("Hide Graphics");

    csr7Off.setActionCommand("gcr 0x80 off");
    csr6Off.setActionCommand("gcr 0x40 off");
    csr5Off.setActionCommand("gcr 0x20 off");
    csr4Off.setActionCommand("gcr 0x10 off");

    csr3Off.setActionCommand("gcr 0x08 off");
    csr2Off.setActionCommand("gcr 0x04 off");
    csr1Off.setActionCommand("gcr 0x02 off");
    csr0Off.setActionCommand("gcr 0x01 off");

    // All sixteen buttons share this one listener, and actionPerformed does not check which button
    // fired, so the command string is the only thing that tells them apart.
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

    // GridLayout(0, 1) gives a single column that grows a row per component, so insertion order
    // sets the row order; the LED, on and off columns are all filled from bit 7 to bit 0 so their
    // rows line up.
    JPanel ledPanel = new JPanel();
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

    // One row with two equal columns puts the "on" buttons on the left and the "off" buttons on
    // the right.
    JPanel buttonPanel = new JPanel(new GridLayout(1, 2));

    buttonPanel.add(onPanel);
    buttonPanel.add(offPanel);

    setLayout(new BorderLayout());

    // The LED column keeps its preferred width on the west side, and the buttons take up all
    // remaining space in the centre.
    add(ledPanel, BorderLayout.WEST);
    add(buttonPanel, BorderLayout.CENTER);
  }

  //----------
  // actionPerformed()
  //----------
  public void actionPerformed(ActionEvent event) {
    // With null as the old value, PropertyChangeSupport does not suppress the event as unchanged,
    // so pressing the same button twice delivers the same command twice.
    changes.firePropertyChange("command", null, event.getActionCommand());
  }

  //----------
  // addPropertyChangeListener
  //----------
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

  /**
   * Listeners added here get one "command" event per button click, and nothing else.
   */
  public void addPropertyChangeListener(PropertyChangeListener pcl) {
    changes.addPropertyChangeListener(pcl);
  }
  //----------
  // removePropertyChangeListener
  //----------

  public void removePropertyChangeListener(PropertyChangeListener pcl) {
    changes.removePropertyChangeListener(pcl);
  }

  //----------
  // refresh()
  //----------
  public void refresh(St5k2Data st5k2Data) {
    // Only the gcr field is read, and the eight masks below cover bits 0 to 7 only, so any higher
    // bits in the int are ignored; for example gcr = 0x05 lights the bit 2 and bit 0 LEDs and
    // turns the other six off.
    int csr = st5k2Data.gcr;

    csr7LED.setState((csr & 0b1000_0000) != 0);
    csr6LED.setState((csr & 0b0100_0000) != 0);
    csr5LED.setState((csr & 0b0010_0000) != 0);
    csr4LED.setState((csr & 0b0001_0000) != 0);

    csr3LED.setState((csr & 0b0000_1000) != 0);
    csr2LED.setState((csr & 0b0000_0100) != 0);
    csr1LED.setState((csr & 0b0000_0010) != 0);
    csr0LED.setState((csr & 0b0000_0001) != 0);
  }

  //----------
  // main()
  //----------
  public static void main(String[] args) {
    // No listener is added here, so button clicks in this preview fire events that nothing
    // receives.
    St5k2GcrCmdPanel panel = new St5k2GcrCmdPanel();

    JFrame frame = new JFrame(panel.getClass().getName());

    frame.getContentPane().add(panel);
    // pack() sizes the frame to the panel's preferred size before it is shown.
    frame.pack();

    frame.setVisible(true);

    // Prints the size that pack() chose, as Dimension's toString renders it.
    System.out.println(new StringBuffer().append("frame size ").append(frame.getSize()).toString());
  }
}
