/*
 * Shows sixteen analog readings as right-aligned name and value label pairs inside a titled
 * border, with names in a west column and values in a center column. The constructor builds all
 * sixteen pairs but lays out only twelve rows, leaving indexes 9 to 12 (pitch, yaw and roll error
 * and star magnitude) off screen. refresh copies text and colors from the matching entries of the
 * data object's adc array. main shows the panel alone in a frame and prints its packed size.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class St5k2AdcPanel extends JPanel {

    // constants
    private static final long  serialVersionUID = 1;
    /**
     * Being static, this one border object is shared by every instance of the panel.
     */
    private static final TitledBorder border = BorderFactory.createTitledBorder("Analog Monitors");

    // variables
    private final JLabel adcLabel[] = new JLabel[ 16 ];
    /**
     * Parallel to adcLabel: entry i shows the reading named by adcLabel[i] and taken from
     * st5k2Data.adc[i].
     */
    private final JLabel adcValue[] = new JLabel[ 16 ];

    public St5k2AdcPanel() {
	super();
	setBorder( border );
	adcLabel[ 0 ] = new JLabel( "Bus Voltage",  SwingConstants.RIGHT );
	adcLabel[ 1 ] = new JLabel( "Bus Current",  SwingConstants.RIGHT );
	adcLabel[ 2 ] = new JLabel( "+5 Volts",	    SwingConstants.RIGHT );
	adcLabel[ 3 ] = new JLabel( "+12 Volts",    SwingConstants.RIGHT );
	adcLabel[ 4 ] = new JLabel( "-12 Volts",    SwingConstants.RIGHT );
	adcLabel[ 5 ] = new JLabel( "Head",	    SwingConstants.RIGHT );
	adcLabel[ 6 ] = new JLabel( "Base",	    SwingConstants.RIGHT );
	adcLabel[ 7 ] = new JLabel( "Pwr Supply",   SwingConstants.RIGHT );
	adcLabel[ 8 ] = new JLabel( "CPU",          SwingConstants.RIGHT );
	adcLabel[ 9 ] = new JLabel( "Pitch Error",  SwingConstants.RIGHT );
	adcLabel[ 10 ] = new JLabel( "Yaw Error",   SwingConstants.RIGHT );
	adcLabel[ 11 ] = new JLabel( "Roll Error",  SwingConstants.RIGHT );
	adcLabel[ 12 ] = new JLabel( "Star Mag",    SwingConstants.RIGHT );
	adcLabel[ 13 ] = new JLabel( "+5V Current",  SwingConstants.RIGHT );
	adcLabel[ 14 ] = new JLabel( "+12V Current",  SwingConstants.RIGHT );
	adcLabel[ 15 ] = new JLabel( "-12V Current",  SwingConstants.RIGHT );
	for ( int i = 0; i < 16; i++ ) {                     
	    // The six-digit placeholder sets each label's preferred width before pack runs, and
	    // setOpaque is needed for the background set in refresh to be painted.
	    adcValue[ i ] = new JLabel( "000000", SwingConstants.RIGHT );
	    adcValue[ i ].setOpaque( true );
	    }
	JPanel p1 = new JPanel();
	// Zero rows and one column stack the components in a single column of equal-height rows, so
	// name row k in p1 lines up with value row k in p2 as long as both receive the same indexes.
	p1.setLayout( new GridLayout( 0, 1 ) );
	JPanel p2 = new JPanel();
	p2.setLayout( new GridLayout( 0, 1 ) );
        for ( int i = 0; i < 16; i++ ) {
            // Indexes 9 to 12 are skipped here, so those labels still exist and are updated by
            // refresh but never appear on screen.
            switch ( i ) {
		case 9:
		case 10:
		case 11:
		case 12:
                    break;    
                default:
		    p1.add( adcLabel[ i ] );
		    p2.add( adcValue[ i ] );
	    }
	}
	setLayout( new BorderLayout( 5, 5 ) );
	add( p1, BorderLayout.WEST );
	add( p2, BorderLayout.CENTER );
    }

    /**
     * Expects st5k2Data.adc to hold at least 16 non-null entries: a shorter array throws
     * ArrayIndexOutOfBoundsException, and a null entry throws NullPointerException. Each entry
     * supplies toString, getBackground and getForeground.
     */
    public void refresh( St5k2Data st5k2Data ) {
	for ( int i = 0; i < 16; i++ ) {
            switch ( i ) {
                case 13:
	        case 14:
		case 15:
		    adcValue[ i ].setText( st5k2Data.adc[ i ].toString() );
		    break;
                default:
		    adcValue[ i ].setText( st5k2Data.adc[ i ].toString() );
	    }
	}
	// Colors come from each adc entry, so any highlighting the data object chooses for a reading
	// is mirrored on its label.
	for ( int i = 0; i < 16; i++ ) {
	    adcValue[ i ].setBackground( st5k2Data.adc[ i ].getBackground() );
	    adcValue[ i ].setForeground( st5k2Data.adc[ i ].getForeground() );
	}
    }

    public static void main ( String args[] ) {
	St5k2AdcPanel p = new St5k2AdcPanel();
	JFrame f = new JFrame( p.getClass().getName() );
	f.getContentPane().add( p );
	f.pack();
	f.setVisible( true );
	System.out.println( "frame size " + f.getSize() );
    }

}
