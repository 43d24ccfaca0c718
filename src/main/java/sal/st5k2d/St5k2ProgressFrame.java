/*
 * Shows a log file's scanned states as a five-band timeline, with a progress bar underneath that
 * maps positions to byte offsets in the file. The constructor reads the file length, builds the
 * window and scans the whole file before the first repaint. paint draws one coloured tick per
 * scanned sample in the band for that sample's state. Clicking the map or the bar turns the click
 * position into a byte offset, which is sent to listeners as a "progress" event.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class St5k2ProgressFrame extends JFrame
{
	private static final long serialVersionUID = 1L;
	/**
	 * Pixel height of one state band and of the progress bar.
	 */
	private static final int height = 20;
	private static final int NMAPS = 5;

	/**
	 * These static arrays are shared by all instances and are refilled each time a frame is
	 * constructed; they are indexed by state number 0 to 4.
	 */
	private static final Color[] stateColor = new Color[NMAPS];
	private static final String[] stateName = new String[NMAPS];
	/**
	 * File size in bytes; it is the progress bar's maximum, and click fractions are scaled by it.
	 */
	private long length = 0;

	private St5k2LogScanner st5k2LogScanner;
	private final JPanel stateMap;
	private final JProgressBar progressBar;
	private String title = "No Title";

	public St5k2ProgressFrame( File file ) {
		title  = file.getName();
		setTitle( title );
		length = file.length();

		System.out.println( getClass().getName() + ": length: " + length );

		stateColor[0] = Color.gray;
		stateColor[1] = Color.magenta;
		stateColor[2] = Color.green;
		stateColor[3] = Color.red;
		stateColor[4] = Color.blue;

		stateName[0] = "Idle";
		stateName[1] = "Tracking";
		stateName[2] = "LIS Pass";
		stateName[3] = "LIS Fail";
		stateName[4] = "Busy";

		getContentPane().setLayout( new BorderLayout() );
		stateMap = new JPanel();
		// Five bands of 20 pixels each give a preferred height of 100.
		stateMap.setPreferredSize( new Dimension( 512, NMAPS*height ) );
		progressBar = new JProgressBar( 0, (int)length );
		progressBar.setPreferredSize( new Dimension( 512, height ) );
		progressBar.setValue( 0 );
		progressBar.setStringPainted( true );
		getContentPane().add( stateMap, BorderLayout.CENTER );
		getContentPane().add( progressBar, BorderLayout.SOUTH );
		pack();

		progressBar.setToolTipText( "Click to move around in the playback" );
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent event ) {
				thisWindowClosing( event );
			}
		} );
		stateMap.addMouseListener( new MouseAdapter() {
			public void mouseClicked( MouseEvent event ) {
				thisMouseClicked( event );
			}
		} );
		progressBar.addMouseListener( new MouseAdapter() {
			public void mouseClicked( MouseEvent event ) {
				thisMouseClicked( event );
			}
		} );
		// The scan runs to completion here on the constructing thread. If the file cannot be
		// opened, the scanner stays null and paint draws no samples.
		try {
			InputStream is = new FileInputStream( file );
			st5k2LogScanner = new St5k2LogScanner( is );
			st5k2LogScanner.scan();
		} catch( FileNotFoundException e ) {
			e.printStackTrace();
		}

		repaint();
	}

	public void setTheme( Color fg, Color bg ) {
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
		// The map's five bands plus one more band for the progress bar: 5*20+20 = 120 pixels.
		Dimension size = new Dimension( 512, NMAPS*height+height );
		return size;
	}

	void thisWindowClosing( WindowEvent event ) {
		setVisible( false );
	}

	public void thisMouseClicked( MouseEvent event ) {
		Dimension d = progressBar.getSize();
		int x = event.getX();
		int y = event.getY();
		// The fraction is measured against the progress bar's width for clicks on either
		// component. For example, x=128 on a 512-pixel bar with length 1000 gives 0.25 and an
		// offset of 250 bytes.
		double frac = (double)x/d.width;
		long nbytes = (long)(frac*length);
		fire( nbytes );
	}

	/**
	 * @param i
	 */
	public void setValue( int i ) {
		// The value must use the same byte scale as length, because that is the bar's maximum.
		progressBar.setValue( i );
	}

	private final PropertyChangeSupport changes = new PropertyChangeSupport( this );

	/**
	 * @param pcl
	 */
	public void addPropertyChangeListener( PropertyChangeListener pcl ) {
		changes.addPropertyChangeListener( pcl );
	}

	/**
	 * @param pcl
	 */
	public void removePropertyChangeListener( PropertyChangeListener pcl ) {
		changes.removePropertyChangeListener( pcl );
	}

	/**
	 * @param n
	 */
	public void fire( long n ) {
		// PropertyChangeSupport does not fire when the old and new values are equal and non-null,
		// so a click that maps exactly to length sends no event.
		changes.firePropertyChange( "progress", new Long( length ), new Long( n ) );
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	public void paint( Graphics g ) {
		System.out.println( getClass().getName() + ".paint: g: " + g );
		g = stateMap.getGraphics();
		Font font = g.getFont();
		System.out.println( getClass().getName() + ".font: " + font );
		g.setFont( new Font( font.getName(), Font.BOLD, 12 ) );
		System.out.println( getClass().getName() + ".font: " + g.getFont() );
		Dimension size = stateMap.getSize();
		// Band height is an integer share of the map height: 100/5 = 20.
		int h = size.height/NMAPS;
		g.setColor( Color.white );
		g.clipRect( 0, 0, size.width, size.height );
		g.fillRect( 0, 0, size.width, size.height );
		// No scanner when the log file could not be opened
		int nf = st5k2LogScanner == null ? 0 : st5k2LogScanner.getStateListSize();
		for( int f=0; f<nf; f++ ) {
			// Samples are spread evenly across the width and rounded to the nearest column. For
			// example, sample 500 of 1000 on a 512-pixel map lands in column 256.
			double frac = (double)f/nf;
			int col = (int)(frac*size.width + 0.5);
			int state = st5k2LogScanner.getState( f );
			g.setColor( stateColor[state] );
			int x = col;
			// State 0 is drawn in the bottom band and state 4 in the top band; with h=20, state 1
			// starts at y=60.
			int y = (NMAPS-1-state)*h;
			int w=1;
			g.fillRect( x, y+1, 1, h );
		}

		// Runs NMAPS+1 times to draw the bottom edge of every band plus the top edge, at y = 100,
		// 80, ... 0.
		for( int state = 0; state <= NMAPS; state++ ) {
			int x1 = 0;
			int y1 = (NMAPS-state)*h;
			int x2 = size.width;
			int y2 = y1;
			g.setPaintMode();
			g.setColor( Color.black );
			g.drawLine( 0, y1, x2, y2 );
		}
		for( int state = 0; state < NMAPS; state++ ) {
			int x1 = 0;
			int y1 = (NMAPS-1-state)*h;
			// XOR against white keeps each band name readable over the ticks drawn beneath it.
			g.setXORMode( Color.white );
			g.setColor( stateColor[state] );
			g.drawString( stateName[state], 8, y1 + 16 );
		}
		// The progress bar is repainted separately because this method only draws into the state
		// map.
		progressBar.repaint();
	}

	public static void main( String[] argv ) {
		File foo = new File( "foo" );
		St5k2ProgressFrame f = new St5k2ProgressFrame( foo );
		f.setVisible( true );
		System.out.println( "frame size " + f.getSize() );
	}
}
