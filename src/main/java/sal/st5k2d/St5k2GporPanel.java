/*
 * Builds a read-only status view of the same eight general purpose output bits, with one LED per
 * bit in a west column and a descriptive label per bit in an east column. Bit 7 is in the top row
 * and bit 0 at the bottom. Nothing here accepts input; the display changes only when a caller
 * passes new data to refresh, which sets each LED from the matching bit of the gpor field.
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

public class St5k2GporPanel
	extends JComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * One border object is shared by every instance of this class.
	 */
	private static final TitledBorder border =
			BorderFactory.createTitledBorder ("General Purpose Outputs Status");

	/**
	 * LED and label fields pair up by bit number; the pairing holds only because both columns are
	 * filled in the same order below.
	 */
	private final LED   csr7LED    = new LED  ();
	private final LED   csr6LED    = new LED  ();
	private final LED   csr5LED    = new LED  ();
	private final LED   csr4LED    = new LED  ();
	private final LED   csr3LED    = new LED  ();
	private final LED   csr2LED    = new LED  ();
	private final LED   csr1LED    = new LED  ();
	private final LED   csr0LED    = new LED  ();

	private final JLabel csr7Label = new JLabel ();
	private final JLabel csr6Label = new JLabel ();
	private final JLabel csr5Label = new JLabel ();
	private final JLabel csr4Label = new JLabel ();
	private final JLabel csr3Label = new JLabel ();
	private final JLabel csr2Label = new JLabel ();
	private final JLabel csr1Label = new JLabel ();
	private final JLabel csr0Label = new JLabel ();

	public St5k2GporPanel () {

		setBorder     (border);

		csr7Label.setText ("TBD");
		csr6Label.setText ("TBD");
		csr5Label.setText ("TBD");
		csr4Label.setText ("TBD");
		csr3Label.setText ("TBD");
		csr2Label.setText ("Controller External Power (CEP)");
		csr1Label.setText ("Sensor Auxiliary Power (SAP)"   );
		csr0Label.setText ("Sensor Camera Power (SCP)"      );
		csr7Label.setToolTipText("TBD");
		csr6Label.setToolTipText("TBD");
		csr5Label.setToolTipText("TBD");
		csr4Label.setToolTipText("TBD");
		csr3Label.setToolTipText("TBD");
		csr2Label.setToolTipText("TBD");
		csr1Label.setToolTipText("TBD");
		csr0Label.setToolTipText("TBD");

		// Single-column grids with eight rows each; adding the components in the same bit order
		// keeps every LED level with its label.
		JPanel ledPanel      = new JPanel ();
		ledPanel      .setLayout (new GridLayout(0, 1));
		ledPanel      .add (csr7LED);
		ledPanel      .add (csr6LED);
		ledPanel      .add (csr5LED);
		ledPanel      .add (csr4LED);
		ledPanel      .add (csr3LED);
		ledPanel      .add (csr2LED);
		ledPanel      .add (csr1LED);
		ledPanel      .add (csr0LED);

		JPanel labelPanel    = new JPanel ();
		labelPanel    .setLayout (new GridLayout(0, 1));
		labelPanel    .add (csr7Label);
		labelPanel    .add (csr6Label);
		labelPanel    .add (csr5Label);
		labelPanel    .add (csr4Label);
		labelPanel    .add (csr3Label);
		labelPanel    .add (csr2Label);
		labelPanel    .add (csr1Label);
		labelPanel    .add (csr0Label);
		
		// Only the WEST and EAST regions are filled, so BorderLayout leaves any extra width empty
		// between the two columns.
		setLayout     (new BorderLayout ());
		add           (ledPanel, BorderLayout.WEST);
		add           (labelPanel, BorderLayout.EAST);
	}

	/**
	 * Uses the same bit tests as the command panel's refresh: gpor 0x02 lights only the bit 1 LED,
	 * and bits above 7 have no effect.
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
	 * Opens the panel alone in a packed frame and prints the frame size, for checking the layout.
	 */
	public static void main (String[] args) {
		St5k2GporPanel p = new St5k2GporPanel  ();
		JFrame         f = new JFrame  (p.getClass().getName());
		f.getContentPane ().add (p);
		f.pack           ();
		f.setVisible     (true);
		System.out.println ("frame size " + f.getSize());
	}
}
