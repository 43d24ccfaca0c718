/*
 * Shows which of five acquisition stages is current (idle, copy, save, scan, centroids) as a
 * column of LEDs beside a column of labels. The constructor lays out the two columns in matching
 * order. refresh reads acq_state from each data frame and sets true only on the LED whose position
 * equals it. main frames the panel alone for a visual check.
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
 * A panel to display the ST5000 Acquisition State.
 *
 */
public class St5k2AcqStatePanel extends JPanel
//==============================================================================
{
   /** Java thinks this class is Serializable so we need a serialVersionUID */
   private static final long serialVersionUID = 1L;


   /**
    * Created once at class load and shared by every instance.
    */
   private static final TitledBorder
   border = BorderFactory.createTitledBorder("ACQ State");

   private final JLabel
   idleLabel      = new JLabel("Idle"),
   copyLabel      = new JLabel("Copy"),
   saveLabel      = new JLabel("Save"),
   scanLabel      = new JLabel("Scan"),
   centLabel      = new JLabel("Centroids");
         
   /**
    * All five LEDs are built with this one color.
    */
   private final Color
   color = Color.green;
   
   private final LED
   idleLED       = new LED(color),
   copyLED       = new LED(color),
   saveLED       = new LED(color),
   scanLED       = new LED(color),
   centLED       = new LED(color);

   //---------------------------------------------------------------------------
   /**Construct a St5k2AcqStatePanel */
   public St5k2AcqStatePanel()
   //-------------------------------------------------------------------------
   {
      setBorder(border);

      idleLabel.setToolTipText("Acquisition is idle");
      copyLabel.setToolTipText("Acquisition is copying the image to RAM");
      saveLabel.setToolTipText("Acquisition is saving the image to disk");
      scanLabel.setToolTipText("Acquisition is scanning the image for targets");
      centLabel.setToolTipText("Acquisition is centroiding the targets");

      // Both single-column grids receive their five children in the same order, so each LED sits
      // on the row of its label. Reordering one list without the other would put LEDs beside the
      // wrong labels.
      final JPanel ledPanel = new JPanel();
      ledPanel.setLayout(new GridLayout(0,1));
      ledPanel.add(idleLED);
      ledPanel.add(copyLED);
      ledPanel.add(saveLED);
      ledPanel.add(scanLED);
      ledPanel.add(centLED);

      final JPanel labelPanel = new JPanel();
      labelPanel.setLayout(new GridLayout(0,1));
      labelPanel.add(idleLabel);
      labelPanel.add(copyLabel);
      labelPanel.add(saveLabel);
      labelPanel.add(scanLabel);
      labelPanel.add(centLabel);

      // The LED column takes its preferred width at the west edge and the labels fill the
      // remaining centre.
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

      // For a state of 0 to 4 exactly one comparison is true, so one LED gets true and the other
      // four get false. For example, state 3 sets only scanLED. Any other value, such as 5 or -1,
      // passes false to all five.
      int state = st5k2Data.acq_state;
      idleLED.setState(state == 0);
      copyLED.setState(state == 1);
      saveLED.setState(state == 2);
      scanLED.setState(state == 3);
      centLED.setState(state == 4);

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
      final St5k2AcqStatePanel p = new St5k2AcqStatePanel();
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
