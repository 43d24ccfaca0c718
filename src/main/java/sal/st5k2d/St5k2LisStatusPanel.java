/*
 * Shows three counts from the LIS attitude solution (triangles, cross-tabulations and identified
 * stars) as a two-column table in a titled border. Right-aligned captions sit in a west column and
 * right-aligned values sit in an east column. refresh() copies tcount, nxtabs and ngood from
 * St5k2Data into the value labels through Format.ifmt.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import sal.util.Format;

public class St5k2LisStatusPanel extends JPanel {
   private static final long serialVersionUID = 0x1L;

   private static final TitledBorder border = BorderFactory.createTitledBorder("LIS Solution");

   private final JLabel tcountLabel = new JLabel("Triangles:", SwingConstants.RIGHT);
   private final JLabel nxtabsLabel = new JLabel("Cross-tabs:", SwingConstants.RIGHT);
   private final JLabel ngoodLabel = new JLabel("Good Stars:", SwingConstants.RIGHT);

   /**
    * Values read "0" until the first refresh() replaces them.
    */
   private final JLabel tcountValue = new JLabel("0", SwingConstants.RIGHT);
   private final JLabel nxtabsValue = new JLabel("0", SwingConstants.RIGHT);
   private final JLabel ngoodValue = new JLabel("0", SwingConstants.RIGHT);

   public St5k2LisStatusPanel() {
      setBorder(border);

      tcountLabel.setToolTipText("Number of triangles in the solution");
      nxtabsLabel.setToolTipText("Number of cross-tabulations");
      ngoodLabel.setToolTipText("Number of identified stars");

      // Both grids have one column and are filled in the same order, so each caption stays on the
      // same row as its value.
      JPanel p1 = new JPanel();
      p1.setLayout(new GridLayout(0, 1));
      p1.add(tcountLabel);
      p1.add(nxtabsLabel);
      p1.add(ngoodLabel);

      JPanel p2 = new JPanel();
      p2.setLayout(new GridLayout(0, 1));
      p2.add(tcountValue);
      p2.add(nxtabsValue);
      p2.add(ngoodValue);

      // With WEST and EAST and nothing in CENTER, any extra width opens a gap between the captions
      // and the values.
      setLayout(new BorderLayout());
      add(p1, BorderLayout.WEST);
      add(p2, BorderLayout.EAST);
   }

   /**
    * Each count is formatted with Format.ifmt and written straight into its label; nothing is
    * cached, so every call rewrites all three.
    */
   public void refresh(St5k2Data st5k2Data) {
      String s;

      s = Format.ifmt(st5k2Data.tcount);
      tcountValue.setText(s);

      s = Format.ifmt(st5k2Data.nxtabs);
      nxtabsValue.setText(s);

      s = Format.ifmt(st5k2Data.ngood);
      ngoodValue.setText(s);
   }

   /**
    * Standalone preview that packs the frame to the panel and prints the resulting size.
    */
   public static void main(String args[]) {
      St5k2LisStatusPanel p = new St5k2LisStatusPanel();

      JFrame f = new JFrame(p.getClass().getName());
      f.getContentPane().add(p);
      f.pack();
      f.setVisible(true);
      System.out.println("frame size " + f.getSize());
   }
}
