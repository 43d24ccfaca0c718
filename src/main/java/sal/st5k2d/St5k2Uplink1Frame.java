package sal.st5k2d;

import java.awt.Container;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

/**
 * St5k2Uplink1Frame contains a St5k2Uplink1Panel.
 * 
 * @see St5k2Uplink1Panel
 */
public class St5k2Uplink1Frame extends JFrame implements PropertyChangeListener
{

   private final static long serialVersionUID = 1L;

   private St5k2Uplink1Panel st5k2Uplink1Panel = new St5k2Uplink1Panel();

   /**
    * Construct a St5k2Uplink1Frame containing a St5k2Uplink1Panel
    * which in turn contains the 3 uplink command panels.
    */
   public St5k2Uplink1Frame(String title)
   {
      setTitle(title);
		
      // add the St5k2Uplink1Panel
      Container cp = getContentPane();
      cp.add(st5k2Uplink1Panel);

      // Packed after the panel is added, so the frame takes the panel's preferred size.
      pack();

      // handle WindowClose events
      this.addWindowListener(new java.awt.event.WindowAdapter()
      {
         public void windowClosing(java.awt.event.WindowEvent Event)
         {
            thisWindowClosing(Event);
         }
      }
      );

   }

   /**
    * Set both the foreground and background color to all child elements.
    */
   public void setTheme(java.awt.Color fg, java.awt.Color bg)
   {
      St5k2Themes.setTheme(this.st5k2Uplink1Panel, fg, bg);
   }

   /** Handle events on closing the Frame: hide it */
   void thisWindowClosing(java.awt.event.WindowEvent Event)
   {
      // Hidden rather than disposed, so the panels keep their state and the frame can be shown
      // again.
      setVisible(false);
   }

   /**
    * Register listener to be notified upon changes.
    */
   public void addPropertyChangeListener(java.beans.PropertyChangeListener pcl)
   {
      // Listeners go to the panel only, since super is not called. Bound-property changes of the
      // frame itself never reach listeners registered here.
      st5k2Uplink1Panel.addPropertyChangeListener(pcl);
   }

   /**
    * Remove a registered listener.
    */
   public void removePropertyChangeListener(java.beans.PropertyChangeListener pcl)
   {
      st5k2Uplink1Panel.removePropertyChangeListener(pcl);
   }

   /**
    * Handle property changes for this panel, extracts the available data from the
    * pce and directs St5k2Data to all its sub-elements.
    */
   public void propertyChange(java.beans.PropertyChangeEvent pce)
   {
      String name = pce.getPropertyName();

      // Both names are handled the same and must carry a St5k2Data, or the cast throws
      // ClassCastException. Any other name is ignored.
      if (name.equals("st5k2data-mkii")) // new St5k2Data
      {
         refresh((St5k2Data)pce.getNewValue());
      }
      else if (name.equals("st5k2data-mkiid"))
      {
         refresh((St5k2Data)pce.getNewValue());
      }
   }


   /**
    * Refresh the St5k2Uplink1Panel with data from the St5k2Data structure.
    */
   public void refresh(St5k2Data st5kData)
   {
      st5k2Uplink1Panel.refresh(st5kData);
   }


}
