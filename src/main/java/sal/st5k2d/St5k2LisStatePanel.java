/*
 * Shows the star tracker's Lost in Space (LIS) state as a column of LEDs beside a matching column
 * of labels, inside a titled border. The constructor builds the two columns row by row. refresh()
 * reads the integer lis_state from St5k2Data and switches each LED on or off by comparing it with
 * fixed state codes. Green LEDs cover idle and the solving steps, and red LEDs cover the catalog
 * steps (codes 5 to 8). main() opens the panel alone in a frame as a preview.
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

public class St5k2LisStatePanel extends JPanel {
   private static final long serialVersionUID = 0x1L;

   /**
    * The border is static, so every instance of this panel shares the same TitledBorder object.
    */
   private static final TitledBorder border = BorderFactory.createTitledBorder("LIS State");

   private final JLabel idleLabel = new JLabel("Idle");
   private final JLabel tlistLabel = new JLabel("Make Triangles");
   private final JLabel matchingLabel = new JLabel("Matching");
   private final JLabel votingLabel = new JLabel("Voting");
   private final JLabel solvingLabel = new JLabel("Solving");
   private final JLabel loadingLabel = new JLabel("Load Catalogs");
   private final JLabel trimmingLabel = new JLabel("Trim Catalogs");
   private final JLabel learningLabel = new JLabel("Learn Pattern");
   private final JLabel savingLabel = new JLabel("Save Catalogs");

   /**
    * Green marks idle and the solving codes 0 to 4; the catalog LEDs below use red so the waiting
    * states stand out.
    */
   private final Color color = Color.green;
   private final LED idleLED = new LED(color);
   private final LED tlistLED = new LED(color);
   private final LED matchingLED = new LED(color);
   private final LED votingLED = new LED(color);
   private final LED solvingLED = new LED(color);
   private final LED loadingLED = new LED(Color.red);
   private final LED trimmingLED = new LED(Color.red);
   private final LED learningLED = new LED(Color.red);
   private final LED savingLED = new LED(Color.red);

   public St5k2LisStatePanel() {
      setBorder(border);

      idleLabel.setToolTipText("Lost in Space is idle");
      tlistLabel.setToolTipText("Lost in Space is making triangles");
      matchingLabel.setToolTipText("Lost in Space is matching triangles");
      votingLabel.setToolTipText("Lost in Space is voting");
      solvingLabel.setToolTipText("Lost in Space is computing the attitude solution");
      loadingLabel.setToolTipText("Lost in Space is loading catalogs; please wait...");
      trimmingLabel.setToolTipText("Lost in Space is trimming catalogs; please wait...");
      learningLabel.setToolTipText("Lost in Space is learning the pattern; please wait...");
      savingLabel.setToolTipText("Lost in Space is saving catalogs; please wait...");

      // p1 and p2 are single-column grids filled in the same order: Idle, Solving, Loading,
      // Trimming, Learning, Saving. Row i of the LED column lines up with row i of the label
      // column only while both add sequences stay in step.
      JPanel p1 = new JPanel();
      p1.setLayout(new GridLayout(0, 1));
      p1.add(idleLED);
      p1.add(solvingLED);
      p1.add(loadingLED);
      p1.add(trimmingLED);
      p1.add(learningLED);
      p1.add(savingLED);

      JPanel p2 = new JPanel();
      p2.setLayout(new GridLayout(0, 1));
      p2.add(idleLabel);
      p2.add(solvingLabel);
      p2.add(loadingLabel);
      p2.add(trimmingLabel);
      p2.add(learningLabel);
      p2.add(savingLabel);

      // LEDs go WEST at their preferred width, and labels go CENTER to take the remaining width.
      setLayout(new BorderLayout());
      add(p1, BorderLayout.WEST);
      add(p2, BorderLayout.CENTER);
   }

   /**
    * Each LED is driven by an equality test on lis_state, so at most one of the shown LEDs is lit
    * for codes 0 to 8, and none for any other value. For example, 6 lights only Trimming, and 9
    * leaves every LED off.
    */
   public void refresh(St5k2Data st5k2Data) {
      int state = st5k2Data.lis_state;

      idleLED.setState(state == 0);
      tlistLED.setState(state == 1);
      matchingLED.setState(state == 2);
      votingLED.setState(state == 3);
      solvingLED.setState(state == 4);
      // solvingLED was set from state == 4 above, and this second setState overrides it. Solving
      // therefore lights for any of codes 1 to 4: for state 2, Idle is off and Solving is on.
      boolean solving = false;
      solving |= state == 1;
      solving |= state == 2;
      solving |= state == 3;
      solving |= state == 4;
      solvingLED.setState(solving);
      loadingLED.setState(state == 5);
      trimmingLED.setState(state == 6);
      learningLED.setState(state == 7);
      savingLED.setState(state == 8);
   }

   /**
    * Standalone preview: it packs the frame to the panel's preferred size and prints that size to
    * stdout.
    */
   public static void main(String args[]) {
      St5k2LisStatePanel p = new St5k2LisStatePanel();

      JFrame f = new JFrame(p.getClass().getName());
      f.getContentPane().add(p);
      f.pack();
      f.setVisible(true);
      System.out.println("frame size " + f.getSize());
   }
}
