/*
 * Wraps a process-counter panel in a resizable window that updates from property-change events
 * carrying St5k2Data. Closing the window only hides it, so the same frame can be shown again
 * later.
 */
package sal.st5k2d;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

public class St5k2ProcFrame extends JFrame
implements PropertyChangeListener
{
	private static final long serialVersionUID = 1L;
	private final St5k2ProcPanel st5k2ProcPanel = new St5k2ProcPanel();

	public St5k2ProcFrame( String title ) {
		setTitle( title );
		getContentPane().add( st5k2ProcPanel );
		setResizable( true );
		pack();

		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent event ) {
				thisWindowClosing( event );
			}
		});
	}

	public void setTheme( Color fg, Color bg ) {
		// Passes the panel to St5k2Themes so that it, not this frame, applies the colours.
		St5k2Themes.setTheme( st5k2ProcPanel, fg, bg );
	}

	void thisWindowClosing( WindowEvent event ) {
		// Hides rather than disposes, so the frame and its panel stay usable after the user closes
		// it.
		setVisible( false );
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange( PropertyChangeEvent event ) {
		// Other property names are ignored; only this one is expected to carry an St5k2Data as its
		// new value, which the cast relies on.
		if( event.getPropertyName().equals( "st5k2data-mkiid" ) ) {
			refresh( (St5k2Data)event.getNewValue() );
		}
	}

	public void refresh( St5k2Data st5k2Data ) {
		st5k2ProcPanel.refresh( st5k2Data );
	}

	public static void main( String argv[] ) {
		St5k2ProcFrame f = new St5k2ProcFrame( "Test" );
		f.setVisible( true );
		System.out.println( "frame size " + f.getSize() );
	}

}
