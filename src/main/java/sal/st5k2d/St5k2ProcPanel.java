/*
 * Builds a system panel stacked above a titled block of process counters, with one column of names
 * and one of right-aligned numbers. Both columns are filled in the same order and use one-column
 * grids, so row n of the names lines up with row n of the values. refresh first passes the data on
 * to the system panel and then writes each counter into its value label.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class St5k2ProcPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Placed above the counters by the vertical BoxLayout and refreshed along with them.
	 */
	private final St5k2SysPanel st5k2SysPanel = new St5k2SysPanel();

	private final JLabel wid0Label = new JLabel( "Manager" );
	private final JLabel wid1Label = new JLabel( "Monitor" );
	private final JLabel wid2Label = new JLabel( "Graphics Markup" );
	private final JLabel wid3Label = new JLabel( "Telemetry" );
	private final JLabel wid4Label = new JLabel( "Acquire" );
	private final JLabel wid5Label = new JLabel( "Track" );
	private final JLabel wid6Label = new JLabel( "Lost In Space" );
	private final JLabel wid7Label = new JLabel( "Prog. Im. Trans." );
	private final JLabel wid8Label = new JLabel( "Msg Queue" );
	private final JLabel wid9Label = new JLabel( "GigE Server" );

	private final JLabel cmdLabel = new JLabel( "Cmd Count" );
	private final JLabel msgLabel = new JLabel( "Msg Queue" );
	private final JLabel dfLabel = new JLabel( "Disk Usage" );

	/**
	 * The "000" text gives each value label its starting width until the first refresh replaces
	 * it.
	 */
	private final JLabel wid0Value = new JLabel( "000", SwingConstants.RIGHT );
	private final JLabel wid1Value = new JLabel( "000", SwingConstants.RIGHT );
	private final JLabel wid2Value = new JLabel( "000", SwingConstants.RIGHT );
	private final JLabel wid3Value = new JLabel( "000", SwingConstants.RIGHT );
	private final JLabel wid4Value = new JLabel( "000", SwingConstants.RIGHT );
	private final JLabel wid5Value = new JLabel( "000", SwingConstants.RIGHT );
	private final JLabel wid6Value = new JLabel( "000", SwingConstants.RIGHT );
	private final JLabel wid7Value = new JLabel( "000", SwingConstants.RIGHT );
	private final JLabel wid8Value = new JLabel( "000", SwingConstants.RIGHT );
	private final JLabel wid9Value = new JLabel( "000", SwingConstants.RIGHT );

	private final JLabel cmdValue = new JLabel( "000", SwingConstants.RIGHT );
	private final JLabel msgValue = new JLabel( "000", SwingConstants.RIGHT );
	private final JLabel dfValue = new JLabel( "000", SwingConstants.RIGHT );

	public St5k2ProcPanel() {
		// Tooltips
		wid0Label.setToolTipText( "Process Manager, dispatches other processes" );
		wid1Label.setToolTipText( "Command Monitor, counts incoming commands" );
		wid2Label.setToolTipText( "General Measurement Loop" );
		wid3Label.setToolTipText( "Telemetry Sender, counts packets" );
		wid4Label.setToolTipText( "Acquisition, counts acquisition attempts" );
		wid5Label.setToolTipText( "Tracker, counts tracked frames" );
		wid6Label.setToolTipText( "Lost in Space, counts attempts" );
		wid7Label.setToolTipText( "Progressive Image Transmission, counts sent images" );
		wid8Label.setToolTipText( "Message Queue Server, counts queued messages" );
		wid9Label.setToolTipText( "GigE Server, counts GigE images frames" );

		cmdLabel.setToolTipText( "Counts commands sent to the ST5000" );
		msgLabel.setToolTipText( "Shows how many items are in the downlink queue" );
		dfLabel.setToolTipText( "Shows the disk use percentage" );

		JPanel procPanel = new JPanel();
		procPanel.setLayout( new BorderLayout() );
		TitledBorder title = BorderFactory.createTitledBorder( "Process Counters" );
		procPanel.setBorder( title );

		JPanel p1 = new JPanel();
		// Zero rows and one column, so the grid grows to fit the 14 components added below.
		p1.setLayout( new GridLayout( 0, 1 ) );
		p1.add( wid0Label );
		p1.add( wid1Label );
		p1.add( wid2Label );
		p1.add( wid3Label );
		p1.add( wid4Label );
		p1.add( wid5Label );
		p1.add( wid6Label );
		p1.add( wid7Label );
		p1.add( wid8Label );
		p1.add( wid9Label );
		// A blank spacer that separates the process rows from the three summary rows; the value
		// column adds its own spacer at the same position to keep the rows aligned.
		p1.add( new JLabel() );
		p1.add( cmdLabel );
		p1.add( msgLabel );
		p1.add( dfLabel );

		JPanel p2 = new JPanel();
		p2.setLayout( new GridLayout( 0, 1 ) );
		p2.add( wid0Value );
		p2.add( wid1Value );
		p2.add( wid2Value );
		p2.add( wid3Value );
		p2.add( wid4Value );
		p2.add( wid5Value );
		p2.add( wid6Value );
		p2.add( wid7Value );
		p2.add( wid8Value );
		p2.add( wid9Value );
		p2.add( new JLabel() );
		p2.add( cmdValue );
		p2.add( msgValue );
		p2.add( dfValue );

		// Names go in WEST at their preferred width, and the values take the remaining space in
		// CENTER.
		procPanel.add( p1, BorderLayout.WEST );
		procPanel.add( p2, BorderLayout.CENTER );

		// Stacks the system panel above the counter block in the order they are added.
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
		add( st5k2SysPanel );
		add( procPanel );
	}


	/**
	 * Reads wid_counts at indexes 0 to 9, so the array must hold at least ten entries or the call
	 * throws before the later labels are updated. Disk usage gets a percent sign, so 42 is shown
	 * as "42%".
	 */
	public void refresh( St5k2Data st5k2Data ) {
		st5k2SysPanel.refresh( st5k2Data );
		wid0Value.setText( Integer.toString( st5k2Data.wid_counts[0] ) );
		wid1Value.setText( Integer.toString( st5k2Data.wid_counts[1] ) );
		wid2Value.setText( Integer.toString( st5k2Data.wid_counts[2] ) );
		wid3Value.setText( Integer.toString( st5k2Data.wid_counts[3] ) );
		wid4Value.setText( Integer.toString( st5k2Data.wid_counts[4] ) );
		wid5Value.setText( Integer.toString( st5k2Data.wid_counts[5] ) );
		wid6Value.setText( Integer.toString( st5k2Data.wid_counts[6] ) );
		wid7Value.setText( Integer.toString( st5k2Data.wid_counts[7] ) );
		wid8Value.setText( Integer.toString( st5k2Data.wid_counts[8] ) );
		wid9Value.setText( Integer.toString( st5k2Data.wid_counts[9] ) );
		cmdValue.setText( Integer.toString( st5k2Data.command_count ) );
		msgValue.setText( Integer.toString( st5k2Data.message_count ) );
		dfValue.setText( Integer.toString( st5k2Data.disk_usage ) + "%" );
	}

	public static void main( String argv[] ) {
		St5k2ProcPanel p = new St5k2ProcPanel();
		JFrame f = new JFrame( p.getClass().getName() );
		f.getContentPane().add( p );
		f.pack();
		f.setVisible( true );
		System.out.println( "frame size " + f.getSize() );
	}

}
