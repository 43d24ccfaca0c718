/*
 * Shows the inertial state as one of five LEDs beside matching labels: idle, tracking, tracking
 * with an LIS pass, tracking with an LIS fail, and loading catalogs. The constructor lays out the
 * LED and label columns in the same order. refresh takes cacs_state from each data frame and sets
 * true only on the LED whose position equals that value. main frames the panel alone for a visual
 * check.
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

//******************************************************************************
/**
 * A panel to display the ST5000 ACS State.
 */
public class St5k2AcsStatePanel extends JPanel
//==============================================================================
{
   /** Java thinks this class is Serializable so we need a serialVersionUID */
   private static final long serialVersionUID = 1L;


   /**
    * Created once at class load and shared by every instance.
    */
   private static final TitledBorder
   border = BorderFactory.createTitledBorder("Inertial State");

   private final JLabel
   idleLabel          = new JLabel("Idle"),
   trackingLabel      = new JLabel("Tracking"),
   trackingLisPassLabel  = new JLabel("Tracking (LIS Pass)"),
   trackingLisFailLabel  = new JLabel("Tracking (LIS Fail)"),
   loadingLabel       = new JLabel("Loading Catalogs");

   /**
    * Used by the first four LEDs; the loading LED is constructed with red instead.
    */
   private final Color
   color = Color.green;
   
   private final LED
   idleLED       = new LED(color),
   trackingLED   = new LED(color),
   trackingLisPassLED = new LED(color),
   trackingLisFailLED = new LED(color),
   loadingLED    = new LED(Color.red);

   //---------------------------------------------------------------------------
   /**Construct a St5k2AcsStatePanel */
   public St5k2AcsStatePanel()
   //-------------------------------------------------------------------------
   {
      setBorder(border);

      idleLabel.setToolTipText("ST5000 is idle (not tracking)");
      trackingLabel.setToolTipText("ST5000 is tracking with no inertial reference");
      trackingLisPassLabel.setToolTipText("ST5000 is tracking with an inertial reference");
      trackingLisFailLabel.setToolTipText("ST5000 is tracking with a failed inertial reference");
      loadingLabel.setToolTipText("ST5000 is loading catalogs; please wait...");

      // LEDs and labels are added in the same order to equal single-column grids, which keeps each
      // LED on the row of its label. Both lists must change together.
      final JPanel ledPanel = new JPanel();
      ledPanel.setLayout(new GridLayout(0,1));
      ledPanel.add(idleLED);
      ledPanel.add(trackingLED);
      ledPanel.add(trackingLisPassLED);
      ledPanel.add(trackingLisFailLED);
      ledPanel.add(loadingLED);

      final JPanel labelPanel = new JPanel();
      labelPanel.setLayout(new GridLayout(0,1));
      labelPanel.add(idleLabel);
      labelPanel.add(trackingLabel);
      labelPanel.add(trackingLisPassLabel);
      labelPanel.add(trackingLisFailLabel);
      labelPanel.add(loadingLabel);

      // The LED column sits at the west edge at its preferred width, and the labels fill the
      // centre.
      setLayout(new BorderLayout());
      add(ledPanel,   BorderLayout.WEST);
      add(labelPanel, BorderLayout.CENTER);
   }

   //---------------------------------------------------------------------------
   /**
    * Refresh this panel with the values from the specified data frame.
    *
    * @param st5k2Data  the data to refresh with.
    */
   public void refresh(St5k2Data st5k2Data)
   //---------------------------------------------------------------------
   {

      // Values 0 to 4 select one LED each; for example, 2 sets only trackingLisPassLED. Any value
      // outside that range passes false to every LED.
      final int state = st5k2Data.cacs_state;
      idleLED.setState(state == 0);
      trackingLED.setState(state == 1);
      trackingLisPassLED.setState(state == 2);
      trackingLisFailLED.setState(state == 3);
      loadingLED.setState(state == 4);

   }



   //---------------------------------------------------------------------------
   /**
    * Tests this panel by framing it and showing it.
    * @param args The argument list
    */
   public static void main(String[] args)
   //-------------------------------------------------------------------------
   {
      // Shows the panel in its own frame at packed size and prints that size.
      final St5k2AcsStatePanel p = new St5k2AcsStatePanel();
      final JFrame f = new JFrame(p.getClass().getName());
      f.getContentPane().add(p);
      f.pack();
      f.setVisible(true);

      System.out.println((new StringBuffer("frame size ")).append(f.getSize()).toString());
   }
   // End of main ----------------------------------------------------------
   //--------------------------------------------------------------------------

}
// End of class -------------------------------------------------------------
// --------------------------------------------------------------------------
