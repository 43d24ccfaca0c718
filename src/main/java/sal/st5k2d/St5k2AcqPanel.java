/*
 * Shows a table of up to 32 acquisition targets as eight side-by-side column panels: star index,
 * X, Y, peak, bias, flux, ID and vote count. The constructor builds every header and value label
 * once. refresh then rewrites only the row picked by the frame counter, so one full table update
 * is spread over 32 consecutive frames. The value-label arrays are the state the two share, and
 * refresh assumes the constructor has filled every slot. main frames the panel alone for a visual
 * check.
 */
package sal.st5k2d;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.util.Format;

//******************************************************************************
/**
 * A panel to display acquisition status. 
 */
public class St5k2AcqPanel extends JPanel
//==============================================================================
{
   /** Java thinks this class is Serializable so we need a serialVersionUID */
   private static final long serialVersionUID = 1L;


   /**
    * Created once when the class loads, so every instance of this panel shares the same border
    * object.
    */
   private static final TitledBorder
   border = BorderFactory.createTitledBorder("ACQ Status");

   /**
    * Row count for every column: the arrays below and each GridLayout are sized from it. refresh
    * wraps the frame counter with the literal 32, so the two must stay equal.
    */
   private final int
   N = 32;

   private final JLabel
   ixLabel    = new JLabel("Star",    JLabel.RIGHT),
   xLabel     = new JLabel("X",       JLabel.RIGHT),
   yLabel     = new JLabel("Y",       JLabel.RIGHT),
   peakLabel  = new JLabel("Peak",    JLabel.RIGHT),
   biasLabel  = new JLabel("Bias",    JLabel.RIGHT),
   fluxLabel  = new JLabel("Flux",    JLabel.RIGHT),
   idLabel    = new JLabel("ID",      JLabel.RIGHT),
   nvotesLabel= new JLabel("# Votes", JLabel.RIGHT);

   /**
    * Per-row value labels, indexed by list position 0 to N-1. The constructor fills each slot and
    * refresh writes into them by the same index. The index column is set once here and is never
    * rewritten by refresh.
    */
   private final JLabel
   ixValue[]     = new JLabel[N],
   xValue[]      = new JLabel[N],
   yValue[]      = new JLabel[N],
   peakValue[]   = new JLabel[N],
   biasValue[]   = new JLabel[N],
   fluxValue[]   = new JLabel[N],
   idValue[]     = new JLabel[N],
   nvotesValue[] = new JLabel[N];


   //---------------------------------------------------------------------------
   /**Construct a St5k2AcqPanel. */
   public St5k2AcqPanel()
   //-------------------------------------------------------------------------
   {
      setBorder(border);


      // Tooltips go on the column headers only; the value cells carry none.
      ixLabel.setToolTipText("The star's position in the list");
      xLabel.setToolTipText("The star's X position in pixels");
      yLabel.setToolTipText("The star's Y position in pixels");
      peakLabel.setToolTipText("Peak value in counts");
      biasLabel.setToolTipText("Background value in counts");
      fluxLabel.setToolTipText("Target flux in counts");
      idLabel.setToolTipText("The star's identity in the on-board star catalog");
      nvotesLabel.setToolTipText("The number of votes received in the cross-tabulation");


      JPanel ixPanel    = new JPanel();
      // N+1 rows with zero columns makes GridLayout stack one column of 33 cells: the header plus
      // 32 values. Every column panel uses the same row count, so row i of one column lines up
      // with row i of the others.
      ixPanel.setLayout(new GridLayout(N+1,0,0,0));
      ixPanel.add(ixLabel);
      for(int i=0; i<N; i++) {
         // Index cells read "0: " through "31: " and stay fixed; only the other seven columns
         // change.
         ixValue[i] = new JLabel((new StringBuffer(String.valueOf(i)).append(": ")).toString(), JLabel.RIGHT);
         ixPanel.add(ixValue[i]);
      }

      JPanel xPanel    = new JPanel();
      xPanel.setLayout(new GridLayout(N+1,0,0,0));
      xPanel.add(xLabel);
      for(int i=0; i<N; i++) {
         // Zero placeholders give each cell its starting text. A row keeps them until refresh
         // first reaches its index.
         xValue[i] = new JLabel("000.000", JLabel.RIGHT);
         xPanel.add(xValue[i]);
      }

      JPanel yPanel    = new JPanel();
      yPanel.setLayout(new GridLayout(N+1,0,0,0));
      yPanel.add(yLabel);
      for(int i=0; i<N; i++) {
         yValue[i] = new JLabel("000.000", JLabel.RIGHT);
         yPanel.add(yValue[i]);
      }

      JPanel peakPanel    = new JPanel();
      peakPanel.setLayout(new GridLayout(N+1,0,0,0));
      peakPanel.add(peakLabel);
      for(int i=0; i<N; i++) {
         peakValue[i] = new JLabel("000", JLabel.RIGHT);
         peakPanel.add(peakValue[i]);
      }
      
      JPanel biasPanel    = new JPanel();
      biasPanel.setLayout(new GridLayout(N+1,0,0,0));
      biasPanel.add(biasLabel);
      for(int i=0; i<N; i++) {
         biasValue[i] = new JLabel("000", JLabel.RIGHT);
         biasPanel.add(biasValue[i]);
      }
      
      JPanel fluxPanel    = new JPanel();
      fluxPanel.setLayout(new GridLayout(N+1,0,0,0));
      fluxPanel.add(fluxLabel);
      for(int i=0; i<N; i++) {
         fluxValue[i] = new JLabel("000", JLabel.RIGHT);
         fluxPanel.add(fluxValue[i]);
      }

      JPanel idPanel    = new JPanel();
      idPanel.setLayout(new GridLayout(N+1,0,0,0));
      idPanel.add(idLabel);
      for(int i=0; i<N; i++) {
         idValue[i] = new JLabel("000000", JLabel.RIGHT);
         idPanel.add(idValue[i]);
      }

      JPanel nvotesPanel    = new JPanel();
      nvotesPanel.setLayout(new GridLayout(N+1,0,0,0));
      nvotesPanel.add(nvotesLabel);
      for(int i=0; i<N; i++) {
         nvotesValue[i] = new JLabel("000", JLabel.RIGHT);
         nvotesPanel.add(nvotesValue[i]);
      }

      // Columns run left to right with an 8-pixel strut between neighbours and none after the last
      // column.
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      final int hs = 8;
      add(ixPanel);    add(Box.createHorizontalStrut(hs));
      add(xPanel);     add(Box.createHorizontalStrut(hs)); 
      add(yPanel);     add(Box.createHorizontalStrut(hs));
      add(peakPanel);  add(Box.createHorizontalStrut(hs)); 
      add(biasPanel);  add(Box.createHorizontalStrut(hs));
      add(fluxPanel);  add(Box.createHorizontalStrut(hs)); 
      add(idPanel);    add(Box.createHorizontalStrut(hs)); 
      add(nvotesPanel);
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
      // Each frame updates one row of the target list

      final int ix = st5k2Data.frame % 32;  // position in list

      // Worked example: frame 70 gives 70 % 32 = 6, so only row 6 is rewritten, from tref[6];
      // frames 0 to 31 together cover each row once. frame must be non-negative, since a negative
      // remainder would index out of bounds. tref must also hold an entry at every index 0 to 31.
      String s = null;
      final St5k2Target t = st5k2Data.tref[ix];
      // All seven fields come from the same target t and go to the same row index, so a row always
      // shows values from a single target.
      s = Format.ffmt(t.x, 3);
      xValue[ix].setText(s);
      s = Format.ffmt(t.y, 3);
      yValue[ix].setText(s);
      s = Format.ifmt(t.peak, 3);
      peakValue[ix].setText(s);
      s = Format.ifmt(t.bias, 3);
      biasValue[ix].setText(s);
      s = Format.ifmt(t.flux, 5);
      fluxValue[ix].setText(s);
      s = Format.ifmt(t.id, 6);
      idValue[ix].setText(s);
      s = Format.ifmt(t.votes, 4);
      nvotesValue[ix].setText(s);

   }



   //---------------------------------------------------------------------------
   /**
    * Tests this panel by framing it and showing it.
    * @param args The argument list
    */
   public static void main(String[] args)
   //-------------------------------------------------------------------------
   {
      // Builds the panel, sizes the frame to its preferred size with pack, shows it and prints the
      // resulting size.
      final St5k2AcqPanel p = new St5k2AcqPanel();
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
