/*
 * Shows and commands the eight bits of the graphics bit-plane register: each bit gets an LED plus
 * an On and an Off button. A button press does not change any LED; it only fires a "command"
 * property change whose value is a text command such as "gbpr 0x04 on", for whatever listener is
 * registered to act on it. The LEDs change only when refresh is called with new status data, so
 * they show the register as last reported, not as last requested.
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
 * ST-5000 graphics bit-plane panel.
 */
public class St5k2GbprCmdPanel extends JPanel implements ActionListener,PropertyChangeProducer {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so one border object is shared by every instance of this panel.
	 */
	private static final TitledBorder border = BorderFactory.createTitledBorder("Graphics Bit Plane Register Commands");
	
	/**
	 * csrNLED shows bit N, mask 1<<N, and is set only by refresh.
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
	 * csrNOn carries the action command for setting bit N; its mask matches csrNLED.
	 */
	private final JButton csr7On = new JButton();
	private final JButton csr6On = new JButton();
	private final JButton csr5On = new JButton();
	private final JButton csr4On = new JButton();
	private final JButton csr3On = new JButton();
	private final JButton csr2On = new JButton();
	private final JButton csr1On = new JButton();
	private final JButton csr0On = new JButton();
	
	/**
	 * Same layout as the On buttons, but each command ends in "off".
	 */
	private final JButton csr7Off = new JButton();
	private final JButton csr6Off = new JButton();
	private final JButton csr5Off = new JButton();
	private final JButton csr4Off = new JButton();
	private final JButton csr3Off = new JButton();
	private final JButton csr2Off = new JButton();
	private final JButton csr1Off = new JButton();
	private final JButton csr0Off = new JButton();
	
	public St5k2GbprCmdPanel() {
		
		setBorder(border);
		
		csr7On.setText("TBD On");
		csr6On.setText("User On");
		csr5On.setText("Time On");
		csr4On.setText("Target On");
		csr3On.setText("Status On");
		csr2On.setText("Grid On");
		csr1On.setText("Compass On");
		csr0On.setText("Attitude On");
		
		csr7On.setToolTipText("TBD");
		csr6On.setToolTipText("Shows target markings");
		csr5On.setToolTipText("Shows time of day and year");
		csr4On.setToolTipText("Shows frame number and time of day");
		csr3On.setToolTipText("Shows target info");
		csr2On.setToolTipText("Shows fiducial markings");
		csr1On.setToolTipText("Shows Directions on the Sky");
		csr0On.setToolTipText("Shows RA and Dec after LIS");
		
		// The format is "gbpr", the bit mask as two hex digits, then "on" or "off". For example,
		// bit 4 gives mask 1<<4 = 0x10, so the button sends "gbpr 0x10 on".
		csr7On.setActionCommand("gbpr 0x80 on");
		csr6On.setActionCommand("gbpr 0x40 on");
		csr5On.setActionCommand("gbpr 0x20 on");
		csr4On.setActionCommand("gbpr 0x10 on");
		csr3On.setActionCommand("gbpr 0x08 on");
		csr2On.setActionCommand("gbpr 0x04 on");
		csr1On.setActionCommand("gbpr 0x02 on");
		csr0On.setActionCommand("gbpr 0x01 on");
		
		csr7Off.setText("TBD Off");
		csr6Off.setText("User Off");
		csr5Off.setText("Time Off");
		csr4Off.setText("Target Off");
		csr3Off.setText("Status Off");
		csr2Off.setText("Grid Off");
		csr1Off.setText("Compass Off");
		csr0Off.setText("Attitude Off");
		
		csr7Off.setToolTipText("TBD");
		csr6Off.setToolTipText("Hides target markings");
		csr5Off.setToolTipText("Hides time of day and year");
		csr4Off.setToolTipText("Hides frame number and time of day");
		csr3Off.setToolTipText("Hides target info");
		csr2Off.setToolTipText("Hides fiducial markings");
		csr1Off.setToolTipText("Hides Directions on the Sky");
		csr0Off.setToolTipText("Hides RA and Dec after LIS");
		
		csr7Off.setActionCommand("gbpr 0x80 off");
		csr6Off.setActionCommand("gbpr 0x40 off");
		csr5Off.setActionCommand("gbpr 0x20 off");
		csr4Off.setActionCommand("gbpr 0x10 off");
		csr3Off.setActionCommand("gbpr 0x08 off");
		csr2Off.setActionCommand("gbpr 0x04 off");
		csr1Off.setActionCommand("gbpr 0x02 off");
		csr0Off.setActionCommand("gbpr 0x01 off");
		
		// All sixteen buttons share this one listener, so actionPerformed tells them apart only by
		// their action command string.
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
		
		final JPanel ledPanel = new JPanel();
		// GridLayout(0,1) is a single column that grows a row per component. Bit 0 is added first,
		// so it sits at the top, and the On and Off columns use the same order so each row's LED
		// and buttons refer to the same bit.
		ledPanel.setLayout(new GridLayout(0,1));
		ledPanel.add(csr0LED); ledPanel.add(csr1LED); ledPanel.add(csr2LED); ledPanel.add(csr3LED);
		ledPanel.add(csr4LED); ledPanel.add(csr5LED); ledPanel.add(csr6LED); ledPanel.add(csr7LED);
		
		final JPanel onPanel = new JPanel();
		onPanel.setLayout(new GridLayout(0,1));
		onPanel.add(csr0On); onPanel.add(csr1On); onPanel.add(csr2On); onPanel.add(csr3On);
		onPanel.add(csr4On); onPanel.add(csr5On); onPanel.add(csr6On); onPanel.add(csr7On);
		
		final JPanel offPanel = new JPanel();
		offPanel.setLayout(new GridLayout(0,1));
		offPanel.add(csr0Off); offPanel.add(csr1Off); offPanel.add(csr2Off); offPanel.add(csr3Off);
		offPanel.add(csr4Off); offPanel.add(csr5Off); offPanel.add(csr6Off); offPanel.add(csr7Off);
		
		final JPanel centerPanel = new JPanel(new GridLayout(1,2));
		centerPanel.add(onPanel); centerPanel.add(offPanel);
		
		setLayout(new BorderLayout());
		// WEST keeps the LED column at its preferred width; the button grid fills the rest.
		add(ledPanel,BorderLayout.WEST); add(centerPanel,BorderLayout.CENTER);
	}
	
	public void actionPerformed(final ActionEvent event) {
		// Passing null as the old value means PropertyChangeSupport delivers every press, even a
		// repeat of the same command. The changes field initializer runs before the constructor
		// body, so it is ready before any button can fire.
		changes.firePropertyChange("command",null,event.getActionCommand());
	}
	
	////////////////////////////////////////////////////////////////////////////
	// PRODUCER (JUST-ADD-WATER)
	////////////////////////////////////////////////////////////////////////////
	
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	
	/**
	 * Registered listeners receive "command" events carrying the command string.
	 */
	public void addPropertyChangeListener(final PropertyChangeListener pcl) { changes.addPropertyChangeListener(pcl); }
	public void removePropertyChangeListener(final PropertyChangeListener pcl) { changes.removePropertyChangeListener(pcl); }
	
	/**
	 * Update panel state from control-status data.
	 */
	public void refresh(final St5k2Data that) {
		
		// Only the low eight bits are tested; higher bits are ignored. For example, gbpr 0x05
		// lights csr0LED and csr2LED and clears the other six.
		final int csr = that.gbpr;
		
		csr7LED.setState((csr&0x80)!=0);
		csr6LED.setState((csr&0x40)!=0);
		csr5LED.setState((csr&0x20)!=0);
		csr4LED.setState((csr&0x10)!=0);
		csr3LED.setState((csr&0x08)!=0);
		csr2LED.setState((csr&0x04)!=0);
		csr1LED.setState((csr&0x02)!=0);
		csr0LED.setState((csr&0x01)!=0);
	}
	
	/**
	 * Opens the panel in a frame with no listener attached, so button presses fire events that
	 * nobody receives; it then prints the packed frame size.
	 */
	public static void main(final String[] args) {
		
		final St5k2GbprCmdPanel p = new St5k2GbprCmdPanel();
		final JFrame f = new JFrame(p.getClass().getName());
		
		f.getContentPane().add(p);
		f.pack();
		f.setVisible(true);
		System.out.println(new StringBuffer("frame size ").append(f.getSize()).toString());
	}
}
