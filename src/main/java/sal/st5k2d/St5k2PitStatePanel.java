/*
 * Shows which of five Progressive Image Transmission stages is active, as a column of green LEDs
 * beside matching labels. The constructor builds both columns once, and refresh then lights the
 * LED whose position matches the state number in the data it is given.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.widgets.LED;

public class St5k2PitStatePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so every instance of this panel shares the same border object.
	 */
	private static final TitledBorder border = BorderFactory.createTitledBorder( "PIT State" );

	private final JLabel idleLabel = new JLabel( "Idle" );
	private final JLabel exposeLabel = new JLabel( "Expose" );
	private final JLabel copyLabel = new JLabel( "Copy" );
	private final JLabel xformLabel = new JLabel( "Transform" );
	private final JLabel xmitLabel = new JLabel( "Transmit" );

	/**
	 * One colour is shared by all five LEDs, so only on or off tells the stages apart.
	 */
	private final Color color = Color.green;
	private final LED idleLED = new LED( color );
	private final LED exposeLED = new LED( color );
	private final LED copyLED = new LED( color );
	private final LED xformLED = new LED( color );
	private final LED xmitLED = new LED( color );

	public St5k2PitStatePanel() {
		setBorder( border );

		idleLabel.setToolTipText( "Progressive Image Transmission is idle" );
		exposeLabel.setToolTipText( "Progressive Image Transmission "
				+ "is exposing" );
		copyLabel.setToolTipText( "Progressive Image Transmission "
				+ "is copying image to RAM" );
		xformLabel.setToolTipText( "Progressive Image Transmission "
				+ "is computing the transform" );
		xmitLabel.setToolTipText( "Progressive Image Transmission "
				+ "is sending image data" );

		JPanel p1 = new JPanel();
		// Five rows with the column count left at zero; the label grid below uses the same five
		// rows, so each LED lines up with its label.
		p1.setLayout( new GridLayout( 5, 0 ) );
		p1.add( idleLED );
		p1.add( exposeLED );
		p1.add( copyLED );
		p1.add( xformLED );
		p1.add( xmitLED );

		JPanel p2 = new JPanel();
		p2.setLayout( new GridLayout( 5, 0 ) );
		p2.add( idleLabel );
		p2.add( exposeLabel );
		p2.add( copyLabel );
		p2.add( xformLabel );
		p2.add( xmitLabel );

		setLayout( new BorderLayout() );
		add( p1, BorderLayout.WEST );
		add( p2, BorderLayout.CENTER );
	}

	/**
	 * Each LED is set on every call, so at most one is lit and the previous stage is cleared. For
	 * example, pit_state 2 lights only the Copy LED, while a value outside 0 to 4 turns all five
	 * off.
	 */
	public void refresh(St5k2Data st5k2Data) {
		int state = st5k2Data.pit_state;
		idleLED.setState( state == 0 );
		exposeLED.setState( state == 1 );
		copyLED.setState( state == 2 );
		xformLED.setState( state == 3 );
		xmitLED.setState( state == 4 );
	}

	/**
	 * Shows the panel alone in a frame and prints the size that pack chose.
	 */
	public static void main(String argv[]) {
		final St5k2PitStatePanel p = new St5k2PitStatePanel();
		JFrame f = new JFrame( p.getClass().getName() );
		f.getContentPane().add( p );
		f.pack();
		f.setVisible( true );
		System.out.println( "frame size " + f.getSize() );
	}

}
