/*
 * Offers a column of system and settings command buttons that each send their command string to
 * listeners as a "command" property change. The buttons carry no logic of their own:
 * actionPerformed forwards the clicked button's action command, and listeners registered through
 * the add and remove methods decide what to do with it.
 */
package sal.st5k2d;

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

public class St5k2QnxCmdPanel extends JPanel
		implements ActionListener, PropertyChangeProducer {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so every instance of this panel shares the same border object.
	 */
	private static final TitledBorder border = BorderFactory.createTitledBorder( "Misc. Commands" );

	private final JButton shutdownButton = new JButton( "Shut Down" );
	private final JButton rebootButton = new JButton( "Reboot" );
	private final JButton fsckButton = new JButton( "Check File System" );
	private final JButton dfButton = new JButton( "Show Disk Usage" );
	private final JButton saveButton = new JButton( "Save Settings" );
	private final JButton resetButton = new JButton( "Reset Settings" );
	private final JButton reloadButton = new JButton( "Reload Settings" );

	public St5k2QnxCmdPanel() {
		setBorder( border );

		// Tooltips
		shutdownButton.setToolTipText( "Shuts down the operating system" );
		rebootButton.setToolTipText( "Reboots the operating system" );
		fsckButton.setToolTipText( "Runs the filesystem check" );
		dfButton.setToolTipText( "Shows disk usage using the df command" );
		saveButton.setToolTipText( "Saves settings to disk" );
		resetButton.setToolTipText( "Resets settings to factory defaults" );
		reloadButton.setToolTipText( "Reloads settings from disk" );

		JPanel p2 = new JPanel();
		p2.setLayout( new GridLayout( 0, 1 ) );
		p2.add( shutdownButton );
		p2.add( rebootButton );
		p2.add( fsckButton );
		p2.add( dfButton );
		p2.add( saveButton );
		p2.add( resetButton );
		p2.add( reloadButton );
		// Reload starts out disabled, as do shutdown and reboot further down, so only the other
		// four buttons can be clicked at first.
		reloadButton.setEnabled( false );

		setLayout( new GridLayout( 0, 1 ) );
		add( p2 );

		// Each button's action command is the exact text that listeners receive when it is
		// clicked, so changing a string here changes the command they get.
		shutdownButton.setActionCommand( "shutdown -b" );
		rebootButton.setActionCommand( "shutdown" );
		fsckButton.setActionCommand( "/sbin/chkfsys -uP /" );
		dfButton.setActionCommand( "df" );
		saveButton.setActionCommand( "save" );
		resetButton.setActionCommand( "reset" );
		reloadButton.setActionCommand( "reload" );

		// All seven buttons share this one listener, and actionPerformed tells them apart only by
		// their action command.
		shutdownButton.addActionListener( this );
		rebootButton.addActionListener( this );
		fsckButton.addActionListener( this );
		dfButton.addActionListener( this );
		saveButton.addActionListener( this );
		resetButton.addActionListener( this );
		reloadButton.addActionListener( this );

		// Shutdown and reboot start out disabled
		shutdownButton.setEnabled( false );
		rebootButton.setEnabled( false );
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed( ActionEvent event ) {
		// Because the old value is null, PropertyChangeSupport fires even when the same button is
		// clicked twice in a row.
		changes.firePropertyChange( "command", null, event.getActionCommand() );
	}

	private final PropertyChangeSupport changes = new PropertyChangeSupport( this );

	/* (non-Javadoc)
	 * @see sal.util.PropertyChangeProducer#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void addPropertyChangeListener( PropertyChangeListener pcl ) {
		changes.addPropertyChangeListener( pcl );
	}

	/* (non-Javadoc)
	 * @see sal.util.PropertyChangeProducer#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void removePropertyChangeListener( PropertyChangeListener pcl ) {
		changes.removePropertyChangeListener( pcl );
	}

	public void refresh( St5k2Data st5k2Data ) {


	}

	/**
	 * Shows the panel alone in a frame and prints the size that pack chose.
	 */
	public static void main( String argv[] ) {
		St5k2QnxCmdPanel p = new St5k2QnxCmdPanel();
		JFrame f = new JFrame( p.getClass().getName() );
		f.getContentPane().add( p );
		f.pack();
		f.setVisible( true );
		System.out.println( "frame size " + f.getSize() );
	}
}
