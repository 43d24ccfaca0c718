/*
 * Displays the eight bits of the graphics bit-plane register read-only, with one LED and one text
 * label per bit. There are no controls and no events; refresh copies each bit of the reported
 * register into its LED.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.widgets.LED;

/**
 * ST-5000 graphics bit-plane panel.
 */
public class St5k2GbprPanel extends JComponent {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so a single border object is shared by all instances.
	 */
	private static final TitledBorder border = BorderFactory.createTitledBorder("Graphics Bit Plane Register Status");
	
	private final LED csr7LED = new LED();
	private final LED csr6LED = new LED();
	private final LED csr5LED = new LED();
	private final LED csr4LED = new LED();
	private final LED csr3LED = new LED();
	private final LED csr2LED = new LED();
	private final LED csr1LED = new LED();
	private final LED csr0LED = new LED();
	
	private final JLabel csr7Label = new JLabel();
	private final JLabel csr6Label = new JLabel();
	private final JLabel csr5Label = new JLabel();
	private final JLabel csr4Label = new JLabel();
	private final JLabel csr3Label = new JLabel();
	private final JLabel csr2Label = new JLabel();
	private final JLabel csr1Label = new JLabel();
	private final JLabel csr0Label = new JLabel();
	
	public St5k2GbprPanel() {
		
		setBorder(border);
		
		csr7Label.setText("TBD");
		csr6Label.setText("TBD");
		csr5Label.setText("TBD");
		csr4Label.setText("Target");
		csr3Label.setText("Attitude");
		csr2Label.setText("Tracker");
		csr1Label.setText("Clock");
		csr0Label.setText("Grid");
		
		csr7Label.setToolTipText("TBD");
		csr6Label.setToolTipText("TBD");
		csr5Label.setToolTipText("TBD");
		csr4Label.setToolTipText("TBD");
		csr3Label.setToolTipText("TBD");
		csr2Label.setToolTipText("TBD");
		csr1Label.setToolTipText("TBD");
		csr0Label.setToolTipText("TBD");
		
		final JPanel ledPanel = new JPanel();
		ledPanel.setLayout(new GridLayout(0,1));
		// Bit 7 is added first, so here the top row is the highest bit. The label column below is
		// added in the same order, so each label lines up with its LED.
		ledPanel.add(csr7LED);
		ledPanel.add(csr6LED);
		ledPanel.add(csr5LED);
		ledPanel.add(csr4LED);
		ledPanel.add(csr3LED);
		ledPanel.add(csr2LED);
		ledPanel.add(csr1LED);
		ledPanel.add(csr0LED);
		
		final JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new GridLayout(0,1));
		labelPanel.add(csr7Label);
		labelPanel.add(csr6Label);
		labelPanel.add(csr5Label);
		labelPanel.add(csr4Label);
		labelPanel.add(csr3Label);
		labelPanel.add(csr2Label);
		labelPanel.add(csr1Label);
		labelPanel.add(csr0Label);
		
		setLayout(new BorderLayout());
		// The LEDs go WEST and the labels EAST, so any extra width opens up between the two
		// columns.
		add(ledPanel,BorderLayout.WEST); add(labelPanel,BorderLayout.EAST);
	}
	
	/**
	 * Update panel state from control-status data.
	 */
	public void refresh(final St5k2Data that) {
		
		// Each LED tests one mask. For example, gbpr 0x18 lights csr4LED and csr3LED, whose labels
		// read "Target" and "Attitude".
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
	 * Shows the panel alone in a frame, with every LED in its initial state, and prints the packed
	 * frame size.
	 */
	public static void main(final String[] args) {
		
		final St5k2GbprPanel p = new St5k2GbprPanel();
		final JFrame f = new JFrame(p.getClass().getName());
		
		f.getContentPane().add(p);
		f.pack();
		f.setVisible(true);
		System.out.println(new StringBuffer("frame size ").append(f.getSize()).toString());
	}
}
