package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

//******************************************************************************
/**
 * This frame simply contains a {@link St5k2AdcChartPanel} so we can display it 
 * as a window without having to build an unnecessary layer of functionality on 
 * top.
 */
public class St5k2AdcChartFrame extends JFrame implements PropertyChangeListener
//==============================================================================
{
   /** Java thinks this class is Serializable so we need a serialVersionUID */
   private static final long serialVersionUID = 1L;


   /**
    * The frame owns this one chart panel, and every refresh, reset and theme change is forwarded
    * to it.
    */
   private final St5k2AdcChartPanel
   st5k2AdcChartPanel = new St5k2AdcChartPanel();

   //---------------------------------------------------------------------------
   /**
    * Creates a new St5k2AdcChartFrame.
    *
    * @param title the title to show in the frame's title bar.
    * @see javax.swing.JFrame#JFrame()
    */
   public St5k2AdcChartFrame(String title)
   //--------------------------------------------------------------------------
   {
      super();

      setTitle(title);

      // A top level window requires this boilerplate stuff to make a complete app:
      getContentPane().setLayout(new BorderLayout());
      // Packing after the panel is added sizes the window to the panel's preferred size.
      getContentPane().add(st5k2AdcChartPanel, BorderLayout.CENTER);
      pack();
      // Closing only hides the frame instead of disposing it, so the frame and its chart history
      // survive and can be shown again.
      addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent event) {
            thisWindowClosing(event);
         }
      });

   }
   // End of constructor ---------------------------------------------------
   //--------------------------------------------------------------------------

   //---------------------------------------------------------------------------
   /**
    * Sets the color theme used in displaying this panel. Color themes are used
    * to make the display more readable so that foreground information doesn't
    * get lost in the background.
    *
    * This convenience methods allows the frame to set the theme using the same 
    * method it might use to set it's own theme.
    *
    * @param fg the foreground <code>Color</code>.
    * @param bg the background <code>Color</code>.
    * @see #setBackground
    * @see #setForeground
    */
   public void setTheme(Color fg, Color bg)
   //--------------------------------------------------------------------------
   {
      // The theme is applied to the chart panel, not to the frame itself.
      St5k2Themes.setTheme(st5k2AdcChartPanel, fg, bg);
   }
   // End of setTheme -----------------------------------------------------------
   //------------------------------------------------------------------------

   //---------------------------------------------------------------------------
   /**
    * This method is called when the user clicks on the window close X. The
    * window is hidden rather than disposed of, so the user can select the
    * window to be shown again on the desktop.
    *
    * @param event ignored
    */
   void thisWindowClosing(WindowEvent event)
   //------------------------------------------------------------------------
   {
      setVisible(false);

   }
   // end of thisWindowClosing
   //---------------------------------------------------------------------------

   //-------------------------------------------------------------------------
   /**
   * A method to listen to properties of the ST5000 data. Interesting properties
   * on which to trigger a refresh include:
   *
   *<ul>
   *   <li>st5k2data-mkii
   *   <li>st5k2data-mkiid
   *   <li>progress.
   *</ul>
   *
   * @param event the event to respond to.
   */
   public void propertyChange(PropertyChangeEvent event)
   //--------------------------------------------------------------------------
   {
      String pname = event.getPropertyName();

     // Both data properties refresh the same way. The new value must be a St5k2Data, or the cast
     // throws ClassCastException. Names are matched exactly and are case-sensitive.
     if (event.getPropertyName().equals("st5k2data-mkii")) {
         refresh((St5k2Data)event.getNewValue());

     } else if (event.getPropertyName().equals("st5k2data-mkiid")) {
         refresh((St5k2Data)event.getNewValue());

      } else if (pname.equals("progress")) {
         // A progress event clears the chart history and restores the default scales. Its new
         // value is not used.
         st5k2AdcChartPanel.resetCharts();
      }
   }
   // End of propertyChange
   // --------------------------------------------------------------------------



   //---------------------------------------------------------------------------
   /**
    * Refresh this window with the values in the specified data frame.
    *
    * @param st5k2Data the data to refresh with.
    */
   public void refresh(St5k2Data st5k2Data)
   //---------------------------------------------------------------------
   {
      // The panel plots only every tenth frame, so most calls here draw nothing.
      st5k2AdcChartPanel.refresh(st5k2Data);
   }
   //End of refresh------------------------------------------------------------
   //--------------------------------------------------------------------------

   //--------------------------------------------------------------------------
   /**
    * A test method: frames up this panel and shows it.
    * @param args The argument list
    */
   public static void main(String[] args)
   //-------------------------------------------------------------------------
   {
      // The constructor has already packed the frame, so main only needs to show it.
      St5k2AdcChartFrame f = new St5k2AdcChartFrame("Test");
      f.setVisible(true);

      System.out.println((new StringBuffer("frame size ")).append(f.getSize()).toString());
   }
   // End of main ----------------------------------------------------------
   //--------------------------------------------------------------------------

}
//End of class --------------------------------------------------------------
//--------------------------------------------------------------------------
