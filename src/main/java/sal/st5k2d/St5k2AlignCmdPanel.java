/*
 * Lets an operator set three coarse alignment angles, z1, x and z2, each as degrees, minutes and
 * seconds, and sends a text command whenever any field of one angle changes. Each field's
 * ActionListener calls a private handler, and that handler calls setZ1, setX or setZ2. That method
 * reads all three fields of its angle, builds a string such as align e313 x set 45D 30' 12.5" and
 * fires it as the new value of the "command" property. Commands reach only listeners registered
 * through addPropertyChangeListener, and refresh leaves the fields untouched.
 */
package sal.st5k2d;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import sal.widgets.AlertDialog;

public class St5k2AlignCmdPanel extends JPanel {

   // constants
    private static final long  serialVersionUID = 1;
   /**
    * Being static, this one border object is shared by every instance of the panel.
    */
   private static final TitledBorder border = BorderFactory.createTitledBorder( "Coarse Alignment" );

   // variables
   private final JLabel z1Label = new JLabel( "z1:", SwingConstants.RIGHT );
   private final JLabel xLabel  = new JLabel( "x:",  SwingConstants.RIGHT );
   private final JLabel z2Label = new JLabel( "z2:", SwingConstants.RIGHT );

   /**
    * Degree choices are multiples of 5 from 0 to 355 (72 items) and minute choices run from 0 to
    * 59, while seconds is free text parsed as a Double.
    */
   private final JComboBox z1Degrees = new JComboBox();
   private final JComboBox z1Minutes = new JComboBox();
   private final JTextField z1Seconds = new JTextField();

   private final JComboBox xDegrees = new JComboBox();
   private final JComboBox xMinutes = new JComboBox();
   private final JTextField xSeconds = new JTextField();

   private final JComboBox z2Degrees = new JComboBox();
   private final JComboBox z2Minutes = new JComboBox();
   private final JTextField z2Seconds = new JTextField();

   /**
    * Unit marks for degrees, minutes and seconds, placed in their own columns between the input
    * columns.
    */
   private final JLabel z1DUnit = new JLabel( "D" );
   private final JLabel z1MUnit = new JLabel( "'" );
   private final JLabel z1SUnit = new JLabel( "\"" );

   private final JLabel xDUnit = new JLabel( "D" );
   private final JLabel xMUnit = new JLabel( "'" );
   private final JLabel xSUnit = new JLabel( "\"" );

   private final JLabel z2DUnit = new JLabel( "D" );
   private final JLabel z2MUnit = new JLabel( "'" );
   private final JLabel z2SUnit = new JLabel( "\"" );

   public St5k2AlignCmdPanel() {
      super();
      setBorder( border );
      z1Label.setToolTipText( "Align/ACS; changing any field sends the command" );
      xLabel.setToolTipText( "Align/ACS; changing any field sends the command" );
      z2Label.setToolTipText( "Align/ACS; changing any field sends the command" );
      // Items are Integer objects because setZ1, setX and setZ2 cast getSelectedItem back to
      // Integer; an item of any other type would raise ClassCastException there.
      for ( int i = 0; i < 360; i += 5 ) z1Degrees.addItem( new Integer( i ) );
      // Index 0 is valid once the loop has added items, so the catch only prints if that ever
      // stops being true. No command fires here because the listeners are attached only at the end
      // of the constructor.
      try {
         z1Degrees.setSelectedIndex( 0 );
      }
      catch ( IllegalArgumentException e ) {
         System.out.println( this.getClass().getName() + ": " + e );
      }
      for ( int i = 0; i < 60; i++ ) z1Minutes.addItem( new Integer( i ) );
      try {
         z1Minutes.setSelectedIndex( 0 );
      }
      catch ( IllegalArgumentException e ) {
         System.out.println( this.getClass().getName() + ": " + e );
      }
      // 00.00 parses to 0.0, so sending an angle with an untouched seconds field yields 0.0" in
      // the command.
      z1Seconds.setText( "00.00" );
      for ( int i = 0; i < 360; i += 5 ) xDegrees.addItem( new Integer( i ) );
      try {
         xDegrees.setSelectedIndex( 0 );
      }
      catch ( IllegalArgumentException e ) {
         System.out.println( this.getClass().getName() + ": " + e );
      }
      for ( int i = 0; i < 60; i++ ) xMinutes.addItem( new Integer( i ) );
      try {
         xMinutes.setSelectedIndex( 0 );
      }
      catch ( IllegalArgumentException e ) {
         System.out.println( this.getClass().getName() + ": " + e );
      }
      xSeconds.setText( "00.00" );
      for ( int i = 0; i < 360; i += 5 ) z2Degrees.addItem( new Integer( i ) );
      try {
         z2Degrees.setSelectedIndex( 0 );
      }
      catch ( IllegalArgumentException e ) {
         System.out.println( this.getClass().getName() + ": " + e );
      }
      for ( int i = 0; i < 60; i++ ) z2Minutes.addItem( new Integer( i ) );
      try {
         z2Minutes.setSelectedIndex( 0 );
      }
      catch ( IllegalArgumentException e ) {
         System.out.println( this.getClass().getName() + ": " + e );
      }
      z2Seconds.setText( "00.00" );
      // Seven single-column grids placed side by side along the X axis form a table whose rows are
      // z1, x and z2 in that order. Adding an angle therefore means adding one component to each
      // of the seven columns in the same position.
      JPanel p1 = new JPanel( new GridLayout( 0, 1 ) );
      p1.add( z1Label );
      p1.add( xLabel );
      p1.add( z2Label );
      JPanel p2 = new JPanel( new GridLayout( 0, 1 ) );
      p2.add( z1Degrees );
      p2.add( xDegrees );
      p2.add( z2Degrees );
      JPanel p3 = new JPanel( new GridLayout( 0, 1 ) );
      p3.add( z1DUnit );
      p3.add( xDUnit );
      p3.add( z2DUnit );
      JPanel p4 = new JPanel( new GridLayout( 0, 1 ) );
      p4.add( z1Minutes );
      p4.add( xMinutes );
      p4.add( z2Minutes );
      JPanel p5 = new JPanel( new GridLayout( 0, 1 ) );
      p5.add( z1MUnit );
      p5.add( xMUnit );
      p5.add( z2MUnit );
      JPanel p6 = new JPanel( new GridLayout( 0, 1 ) );
      p6.add( z1Seconds );
      p6.add( xSeconds );
      p6.add( z2Seconds );
      JPanel p7 = new JPanel( new GridLayout( 0, 1 ) );
      p7.add( z1SUnit );
      p7.add( xSUnit );
      p7.add( z2SUnit );
      setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
      add( p1 );
      add( p2 );
      add( p3 );
      add( p4 );
      add( p5 );
      add( p6 );
      add( p7 );
      // Each listener only forwards to a private handler. A combo box fires when a selection is
      // made, and a text field fires when Enter is pressed in it.
      z1Degrees.addActionListener( new ActionListener() {
         public void actionPerformed( ActionEvent event ) {
            z1DegreesActionPerformed( event );
         }
      } );
      z1Minutes.addActionListener( new ActionListener() {
         public void actionPerformed( ActionEvent event ) {
            z1MinutesActionPerformed( event );
         }
      } );
      z1Seconds.addActionListener( new ActionListener() {
         public void actionPerformed( ActionEvent event ) {
            z1SecondsActionPerformed( event );
         }
      } );
      xDegrees.addActionListener( new ActionListener() {
         public void actionPerformed( ActionEvent event ) {
            xDegreesActionPerformed( event );
         }
      } );
      xMinutes.addActionListener( new ActionListener() {
         public void actionPerformed( ActionEvent event ) {
            xMinutesActionPerformed( event );
         }
      } );
      xSeconds.addActionListener( new ActionListener() {
         public void actionPerformed( ActionEvent event ) {
            xSecondsActionPerformed( event );
         }
      } );
      z2Degrees.addActionListener( new ActionListener() {
         public void actionPerformed( ActionEvent event ) {
            z2DegreesActionPerformed( event );
         }
      } );
      z2Minutes.addActionListener( new ActionListener() {
         public void actionPerformed( ActionEvent event ) {
            z2MinutesActionPerformed( event );
         }
      } );
      z2Seconds.addActionListener( new ActionListener() {
         public void actionPerformed( ActionEvent event ) {
            z2SecondsActionPerformed( event );
         }
      } );
   }
   
   /**
    * Builds and fires the z1 command from the current values of all three z1 fields, so changing
    * any one field resends the whole angle. Passing null as the old value means the values never
    * compare equal, so PropertyChangeSupport delivers every command, including an identical
    * repeat.
    */
   private void setZ1() {
      String cmd;
      Integer dd = ( Integer ) z1Degrees.getSelectedItem();
      Integer mm = ( Integer ) z1Minutes.getSelectedItem();
      try {
         // new Double accepts text such as 12.5 or 1e1 and throws NumberFormatException on text
         // such as 12,5 or an empty field. The command is assembled only after parsing succeeds,
         // so a bad field sends nothing.
         Double ss = new Double( z1Seconds.getText() );
         cmd = "align e313 z1 set";
         cmd += " " + dd.toString() + "D";
         cmd += " " + mm.toString() + "'";
         cmd +=  " " + ss.toString() + '"';
         changes.firePropertyChange( "command", null, cmd );
      }
      catch ( NumberFormatException e ) {
         // On a parse failure the error is printed, an alert shows the rejected text, and the
         // field is reset to 00.00. The reset fires no action event, so nothing is sent until the
         // next change, which then uses 0.0 seconds.
         System.out.println( this.getClass().getName() + ": " + e );
         String s1 = "Error in seconds field";
         String s2 = "This number could not be parsed correctly:";
         String s3 = z1Seconds.getText();
         new AlertDialog( null, "align e313 z1 command error", s1, s2, s3 ).setVisible( true );
         z1Seconds.setText( "00.00" );
      }
   }

   /**
    * Same steps as setZ1 for the x fields; only the axis word in the command and the alert title
    * differ.
    */
   private void setX() {
      String cmd;
      Integer dd = ( Integer ) xDegrees.getSelectedItem();
      Integer mm = ( Integer ) xMinutes.getSelectedItem();
      try {
         Double ss = new Double( xSeconds.getText() );
         cmd = "align e313 x set";
         cmd += " " + dd.toString() + "D";
         cmd += " " + mm.toString() + "'";
         cmd +=  " " + ss.toString() + '"';
         changes.firePropertyChange( "command", null, cmd );
      }
      catch ( NumberFormatException e ) {
         System.out.println( this.getClass().getName() + ": " + e );
         String s1 = "Error in seconds field";
         String s2 = "This number could not be parsed correctly:";
         String s3 = xSeconds.getText();
         new AlertDialog( null, "align e313 x command error", s1, s2, s3 ).setVisible( true );
         xSeconds.setText( "00.00" );
      }
   }

   /**
    * Same steps as setZ1 for the z2 fields; only the axis word in the command and the alert title
    * differ.
    */
   private void setZ2() {
      String cmd;
      Integer dd = ( Integer ) z2Degrees.getSelectedItem();
      Integer mm = ( Integer ) z2Minutes.getSelectedItem();
      try {
         Double ss = new Double( z2Seconds.getText() );
         cmd = "align e313 z2 set";
         cmd += " " + dd.toString() + "D";
         cmd += " " + mm.toString() + "'";
         cmd +=  " " + ss.toString() + '"';
         changes.firePropertyChange( "command", null, cmd );
      }
      catch ( NumberFormatException e ) {
         System.out.println( this.getClass().getName() + ": " + e );
         String s1 = "Error in seconds field";
         String s2 = "This number could not be parsed correctly:";
         String s3 = z2Seconds.getText();
         new AlertDialog( null, "align e313 z2 command error", s1, s2, s3 ).setVisible( true );
         z2Seconds.setText( "00.00" );
      }
   }

   /**
    * The event is not used; all three z1 handlers simply rebuild and send the whole z1 command.
    */
   private void z1DegreesActionPerformed( ActionEvent event ) {
      setZ1();
   }

   private void z1MinutesActionPerformed( ActionEvent event ) {
      setZ1();
   }

   private void z1SecondsActionPerformed( ActionEvent event ) {
      setZ1();
   }

   private void xDegreesActionPerformed( ActionEvent event ) {
      setX();
   }

   private void xMinutesActionPerformed( ActionEvent event ) {
      setX();
   }

   private void xSecondsActionPerformed( ActionEvent event ) {
      setX();
   }

   private void z2DegreesActionPerformed( ActionEvent event ) {
      setZ2();
   }

   private void z2MinutesActionPerformed( ActionEvent event ) {
      setZ2();
   }

   private void z2SecondsActionPerformed( ActionEvent event ) {
      setZ2();
   }

   // propertyChangeSupport
   private final PropertyChangeSupport changes = new PropertyChangeSupport( this );
   /**
    * A registered listener receives each command as a "command" property event with this panel as
    * source and the full command string as new value.
    */
   public void addPropertyChangeListener( PropertyChangeListener pcl ) {
      changes.addPropertyChangeListener( pcl );
   }
   public void removePropertyChangeListener( PropertyChangeListener pcl ) {
      changes.removePropertyChangeListener( pcl );
   }

   /**
    * Empty, so incoming data never changes the operator's selections.
    */
   public void refresh( St5k2Data st5k2Data ) {
   }
   
   /**
    * Shows the panel alone in a frame with no listener registered, so commands are built but reach
    * no one, while a bad seconds entry still raises the alert.
    */
   public static void main ( String args[] ) {
      St5k2AlignCmdPanel p = new St5k2AlignCmdPanel();
      JFrame f = new JFrame( p.getClass().getName() );
      f.getContentPane().add( p );
      f.pack();
      f.setVisible( true );
      System.out.println( "frame size " + f.getSize() );
   }

}
