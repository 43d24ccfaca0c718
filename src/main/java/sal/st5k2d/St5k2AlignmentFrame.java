/*
 * Hosts the alignment panel in a frame that hides rather than closes, and passes incoming data to
 * the panel. As a PropertyChangeListener it handles events named "st5k2data-mkii" or
 * "st5k2data-mkiid", whose new value goes to the panel's refresh, and ignores all other names.
 * Listeners registered on the frame are registered on the panel instead.
 */
package sal.st5k2d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

public class St5k2AlignmentFrame extends JFrame implements PropertyChangeListener {

   private static final long serialVersionUID = 1;

   // private variables
   private St5k2AlignmentPanel st5k2AlignmentPanel = new St5k2AlignmentPanel();

   public St5k2AlignmentFrame( String title ) {
      super();
      setTitle( title );
      getContentPane().add( st5k2AlignmentPanel );
      pack();
      addWindowListener( new WindowAdapter() {
         public void windowClosing( WindowEvent e ) {
            thisWindowClosing( e );
         }
      } );
   }

   /**
    * Hiding keeps the frame and its panel alive, so the same window can be shown again with
    * setVisible(true).
    */
   void thisWindowClosing( WindowEvent e ) {
      setVisible( false );
   }

   public void addPropertyChangeListener( PropertyChangeListener pcl ) {
      st5k2AlignmentPanel.addPropertyChangeListener( pcl );
   }

   public void removePropertyChangeListener( PropertyChangeListener pcl ) {
      st5k2AlignmentPanel.removePropertyChangeListener( pcl );
   }

   public void propertyChange( PropertyChangeEvent pce ) {
      String property = pce.getPropertyName();
      // Both accepted names are handled the same way, and the cast requires the new value to be a
      // St5k2Data, otherwise ClassCastException is thrown.
      if ( property.equals( "st5k2data-mkii" ) ) {
         refresh( ( St5k2Data ) pce.getNewValue() );
      }
      else if ( property.equals( "st5k2data-mkiid" ) ) {
         refresh( ( St5k2Data ) pce.getNewValue() );
      }
      // else ignore
   }

   public void refresh( St5k2Data st5k2Data ) {
      st5k2AlignmentPanel.refresh( st5k2Data );
   }

}
