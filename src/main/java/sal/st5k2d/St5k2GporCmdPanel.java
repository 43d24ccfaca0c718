/*
 * Builds a Swing panel that both shows and drives the eight bits of a general purpose output
 * register, one row per bit made of an LED plus an On and an Off button. Pressing a button passes
 * its action command string, such as "gpor 0x04 on", through actionPerformed to every registered
 * listener as the new value of a "command" property. The panel writes nothing to hardware itself:
 * a listener must act on the command. The LEDs change only when a caller later passes fresh data
 * to refresh, which lights one LED per set bit of the gpor field.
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

public class St5k2GporCmdPanel 
	extends JPanel
	implements ActionListener, PropertyChangeProducer {

	private static final long serialVersionUID = 1L;

	/**
	 * One TitledBorder object is held by the class and installed on every instance the constructor
	 * builds.
	 */
	private static final TitledBorder border =
			BorderFactory.createTitledBorder ("General Purpose Outputs");
	
	/**
	 * LEDs for bits 7 down to 0, in the same top-to-bottom order as the button rows; refresh is
	 * the only code that changes their state.
	 */
	private final LED   csr7LED    = new LED  ();
	private final LED   csr6LED    = new LED  ();
	private final LED   csr5LED    = new LED  ();
	private final LED   csr4LED    = new LED  ();
	private final LED   csr3LED    = new LED  ();
	private final LED   csr2LED    = new LED  ();
	private final LED   csr1LED    = new LED  ();
	private final LED   csr0LED    = new LED  ();

	/**
	 * One On and one Off button per bit; the constructor gives each an action command naming the
	 * bit's single-bit mask and the wanted level, and registers this panel as its listener.
	 */
	private final JButton csr7On  = new JButton  ();
	private final JButton csr6On  = new JButton  ();
	private final JButton csr5On  = new JButton  ();
	private final JButton csr4On  = new JButton  ();
	private final JButton csr3On  = new JButton  ();
	private final JButton csr2On  = new JButton  ();
	private final JButton csr1On  = new JButton  ();
	private final JButton csr0On  = new JButton  ();
	private final JButton csr7Off = new JButton  ();
	private final JButton csr6Off = new JButton  ();
	private final JButton csr5Off = new JButton  ();
	private final JButton csr4Off = new JButton  ();
	private final JButton csr3Off = new JButton  ();
	private final JButton csr2Off = new JButton  ();
	private final JButton csr1Off = new JButton  ();
	private final JButton csr0Off = new JButton  ();

	public St5k2GporCmdPanel () {
		setBorder     (border);
		csr7On   .setText     ("GPOR Bit 7 On");
		csr6On   .setText     ("GPOR Bit 6 On");
		csr5On   .setText     ("GPOR Bit 5 On");
		csr4On   .setText     ("GPOR Bit 4 On");
		csr3On   .setText     ("GPOR Bit 3 On");
		csr2On   .setText     ("CEP On"      );
		csr1On   .setText     ("SAP On"      );
		csr0On   .setText     ("SCP On"      );
		csr7On   .setToolTipText("TBD");
		csr6On   .setToolTipText("TBD");
		csr5On   .setToolTipText("TBD");
		csr4On   .setToolTipText("TBD");
		csr3On   .setToolTipText("TBD");
		csr2On   .setToolTipText("TBD");
		csr1On   .setToolTipText("TBD");
		csr0On   .setToolTipText("TBD");
		// The hex mask in each command is the same value refresh tests for that row, so bit 2's
		// buttons send 0x04 and its LED shows csr & 0x04.
		csr7On   .setActionCommand("gpor 0x80 on" );
		csr6On   .setActionCommand("gpor 0x40 on" );
		csr5On   .setActionCommand("gpor 0x20 on" );
		csr4On   .setActionCommand("gpor 0x10 on" );
		csr3On   .setActionCommand("gpor 0x08 on" );
		csr2On   .setActionCommand("gpor 0x04 on" );
		csr1On   .setActionCommand("gpor 0x02 on" );
		csr0On   .setActionCommand("gpor 0x01 on" );

		csr7Off  .setText     ("GPOR Bit 7 Off");
		csr6Off  .setText     ("GPOR Bit 6 Off");
		csr5Off  .setText     ("GPOR Bit 5 Off");
		csr4Off  .setText     ("GPOR Bit 4 Off");
		csr3Off  .setText     ("GPOR Bit 3 Off");
		csr2Off  .setText     ("CEP Off"      );
		csr1Off  .setText     ("SAP Off"      );
		csr0Off  .setText     ("SCP Off"      );
		csr7Off  .setToolTipText("TBD");
		csr6Off  .setToolTipText("TBD");
		csr5Off  .setToolTipText("TBD");
		csr4Off  .setToolTipText("TBD");
		csr3Off  .setToolTipText("TBD");
		csr2Off  .setToolTipText("TBD");
		csr1Off  .setToolTipText("TBD");
		csr0Off  .setToolTipText("TBD");
		csr7Off  .setActionCommand("gpor 0x80 off");
		csr6Off  .setActionCommand("gpor 0x40 off");
		csr5Off  .setActionCommand("gpor 0x20 off");
		csr4Off  .setActionCommand("gpor 0x10 off");
		csr3Off  .setActionCommand("gpor 0x08 off");
		csr2Off  .setActionCommand("gpor 0x04 off");
		csr1Off  .setActionCommand("gpor 0x02 off");
		csr0Off  .setActionCommand("gpor 0x01 off");

		// Every button reports to actionPerformed; a button left out here would still draw but
		// would send nothing.
		csr7On  .addActionListener(this);
		csr6On  .addActionListener(this);
		csr5On  .addActionListener(this);
		csr4On  .addActionListener(this);
		csr3On  .addActionListener(this);
		csr2On  .addActionListener(this);
		csr1On  .addActionListener(this);
		csr0On  .addActionListener(this);
		csr7Off .addActionListener(this);
		csr6Off .addActionListener(this);
		csr5Off .addActionListener(this);
		csr4Off .addActionListener(this);
		csr3Off .addActionListener(this);
		csr2Off .addActionListener(this);
		csr1Off .addActionListener(this);
		csr0Off .addActionListener(this);

		// GridLayout(0, 1) gives one column with as many rows as components, so the adding order
		// sets the row order, with bit 7 at the top and bit 0 at the bottom. The LED, On and Off
		// columns use the same order and count, which keeps each row aligned across them.
		JPanel ledPanel     = new JPanel ();
		ledPanel      .setLayout (new GridLayout(0, 1));
		ledPanel      .add (csr7LED);
		ledPanel      .add (csr6LED);
		ledPanel      .add (csr5LED);
		ledPanel      .add (csr4LED);
		ledPanel      .add (csr3LED);
		ledPanel      .add (csr2LED);
		ledPanel      .add (csr1LED);
		ledPanel      .add (csr0LED);

		JPanel onPanel      = new JPanel ();
		onPanel      .setLayout (new GridLayout(0, 1));
		onPanel      .add (csr7On);
		onPanel      .add (csr6On);
		onPanel      .add (csr5On);
		onPanel      .add (csr4On);
		onPanel      .add (csr3On);
		onPanel      .add (csr2On);
		onPanel      .add (csr1On);
		onPanel      .add (csr0On);

		JPanel offPanel     = new JPanel ();
		offPanel      .setLayout (new GridLayout(0, 1));
		offPanel      .add (csr7Off);
		offPanel      .add (csr6Off);
		offPanel      .add (csr5Off);
		offPanel      .add (csr4Off);
		offPanel      .add (csr3Off);
		offPanel      .add (csr2Off);
		offPanel      .add (csr1Off);
		offPanel      .add (csr0Off);

		// The On and Off columns sit side by side in equal-width cells; the LED column takes the
		// west edge and this pair fills the remaining centre.
		JPanel commandPanel = new JPanel (new GridLayout(1, 2));
		commandPanel  .add (onPanel);
		commandPanel  .add (offPanel);

		setLayout     (new BorderLayout ());
		add           (ledPanel, BorderLayout.WEST);
		add           (commandPanel, BorderLayout.CENTER);
	}

	/**
	 * The old value is null, so PropertyChangeSupport never drops the event as unchanged, and
	 * pressing the same button twice notifies listeners twice.
	 */
	public void actionPerformed (ActionEvent event) {
		changes.firePropertyChange ("command", null, event.getActionCommand());
	}

	/**
	 * Although it is declared after the constructor, this initializer runs before the constructor
	 * body, so it is ready before any button can be pressed.
	 */
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	@Override
	public void addPropertyChangeListener (
		PropertyChangeListener pcl) {
		changes.addPropertyChangeListener (pcl);
	}

	@Override
	public void removePropertyChangeListener (
		PropertyChangeListener pcl) {
		changes.removePropertyChangeListener (pcl);
	}

	/**
	 * Tests bits 7 to 0 of the gpor value and ignores any higher bits. For example, gpor 0x05
	 * lights the bit 2 and bit 0 LEDs and turns the other six off.
	 */
	public void refresh (St5k2Data st5k2Data) {
		int csr = st5k2Data.gpor;
		csr7LED.setState ((csr & 0x80) != 0);
		csr6LED.setState ((csr & 0x40) != 0);
		csr5LED.setState ((csr & 0x20) != 0);
		csr4LED.setState ((csr & 0x10) != 0);
		csr3LED.setState ((csr & 0x08) != 0);
		csr2LED.setState ((csr & 0x04) != 0);
		csr1LED.setState ((csr & 0x02) != 0);
		csr0LED.setState ((csr & 0x01) != 0);
	}

	/**
	 * Standalone layout check that shows the panel in a packed frame and prints its size; presses
	 * go nowhere because no listener is added.
	 */
	public static void main (String[] args) {
		St5k2GporCmdPanel p = new St5k2GporCmdPanel  ();
		JFrame           f = new JFrame  (p.getClass().getName());
		f.getContentPane ().add (p);
		f.pack           ();
		f.setVisible     (true);
		System.out.println ("frame size " + f.getSize());
	}
}
