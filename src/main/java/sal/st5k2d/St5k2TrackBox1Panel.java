/*
 * Shows the star-tracker track boxes for a stream of St5k2Data frames. The display has a 4x8 grid
 * of 32 box panels, a thumbnail canvas, a monitor canvas, and labels for image statistics, star
 * counts, a running FWHM mean and the RMS yaw, pitch and roll errors taken from the data's filter.
 * Data arrives through propertyChange or a direct refresh call; each refresh updates two box
 * panels, feeds their FWHM into a 64-slot ring buffer and rewrites the labels. A
 * "trackbox-pressed" event selects a box and opens a separate 7x7 table of its raw pixel values,
 * which refreshes of that box keep current until "trackbox-released" hides it. A gamma table
 * shared by all instances brightens the box images while the check box is set.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import sal.util.Format;

public class St5k2TrackBox1Panel extends JPanel implements PropertyChangeListener {
   private static final long serialVersionUID = 1L;
   /**
    * Index i holds the box for target i of St5k2Data.tnow, so the box number carried by an event
    * indexes both this array and tnow.
    */
   private final St5k2TrackBoxPanel[] st5k2TrackBoxPanels;
   private final St5k2ThumbNailCanvas tnc = new St5k2ThumbNailCanvas();
   private final St5k2TrackMonitorCanvas tmc = new St5k2TrackMonitorCanvas();
   private final JLabel meanLabel = new JLabel("Image Mean: ",SwingConstants.RIGHT);
   private final JLabel meanValue = new JLabel("000",SwingConstants.RIGHT);
   private final JLabel sigmaLabel = new JLabel("Image std-dev: ",SwingConstants.RIGHT);
   private final JLabel sigmaValue = new JLabel("00.0",SwingConstants.RIGHT);
   private final JLabel fillerLabel = new JLabel("|");
   private final JLabel fillerValue = new JLabel("");
   private final JLabel nacqLabel = new JLabel("Acquired: ",SwingConstants.RIGHT);
   private final JLabel nacqValue = new JLabel("N/A",SwingConstants.RIGHT);
   private final JLabel ntrkLabel = new JLabel("Tracking: ",SwingConstants.RIGHT);
   private final JLabel ntrkValue = new JLabel("N/A",SwingConstants.RIGHT);
   private final JLabel fwhmLabel = new JLabel("FWHM: ",SwingConstants.RIGHT);
   private final JLabel fwhmValue = new JLabel("00.00",SwingConstants.RIGHT);
   private final JLabel yerrLabel = new JLabel("RMS Yaw Error: ",SwingConstants.RIGHT);
   private final JLabel yerrValue = new JLabel("00.00",SwingConstants.RIGHT);
   private final JLabel perrLabel = new JLabel("RMS Pitch Error: ",SwingConstants.RIGHT);
   private final JLabel perrValue = new JLabel("00.00",SwingConstants.RIGHT);
   private final JLabel rerrLabel = new JLabel("RMS Roll Error: ",SwingConstants.RIGHT);
   private final JLabel rerrValue = new JLabel("00.00",SwingConstants.RIGHT);
   private final JButton resetButton = new JButton("Reset Estimates");
   private final JCheckBox gammaCheckBox = new JCheckBox("Brighter");
   private final JFrame tableFrame = new JFrame();
   /**
    * One label per pixel of a 7x7 box, in row-major order (index y*7+x), shown in tableFrame.
    */
   private final JLabel[] tableLabels = new JLabel[49];
   /**
    * Box whose pixels fill the table: set on trackbox-pressed and set to -1 on release. It starts
    * at 0, so box 0's pixels are written into the hidden table before any press.
    */
   private int tableBox = 0;
   
   private static final int N_FWHM = 64;
   /**
    * Ring buffer of the most recent N_FWHM measured FWHM values. sum_fwhm is kept equal to the
    * total of its slots, and n_fwhm counts every value ever added, so n_fwhm & 0x3f is the next
    * slot to overwrite.
    */
   private final double[] fwhm_list = new double[N_FWHM];
   private int n_fwhm = 0;
   private double sum_fwhm = 0;
   /**
    * Last computed mean shown in fwhmValue; it keeps its value through refreshes that add no
    * sample.
    */
   private double fwhm = 0;

    private double gamma = 1.;
    /**
     * Maps a raw 0-255 pixel to its displayed level and is passed to every box panel on refresh.
     * It is static, so setGamma on any instance changes it for all instances; it starts as the
     * identity.
     */
    private static int[] gammabuf = new int[256];
    static {
        for (int i = 0; i < 256; i++) gammabuf[i] = i;
    }
   
   public St5k2TrackBox1Panel() {
      setLayout(new BorderLayout());
      meanLabel.setToolTipText("The average background in RAM B");
      sigmaLabel.setToolTipText("The standard deviation of the background in RAM B");
      fillerLabel.setToolTipText("");
      nacqLabel.setToolTipText("We acquired this many stars");
      ntrkLabel.setToolTipText("We are tracking this many stars");
      fwhmLabel.setToolTipText("Average recent Full Width at Half Max");
      yerrLabel.setToolTipText("Average of recent yaw (X) disturbances");
      perrLabel.setToolTipText("Average of recent pitch (Y) disturbances");
      rerrLabel.setToolTipText("Average of recent roll (Z) disturbances");
      
      JPanel topMatter = new JPanel(new FlowLayout(FlowLayout.CENTER, 32, 5));
      
      topMatter.add(tnc);
      topMatter.add(tmc);
      JPanel p1 = new JPanel();
      p1.setLayout(new GridLayout(0,1));
      p1.add(meanLabel);
      p1.add(sigmaLabel);
      p1.add(fillerLabel);
      JPanel p2 = new JPanel();
      p2.setLayout(new GridLayout(0,1));
      p2.add(meanValue);
      p2.add(sigmaValue);
      p2.add(fillerValue);
      JPanel p3 = new JPanel();
      p3.setLayout(new BorderLayout());
      p3.add(p1, BorderLayout.WEST);
      p3.add(p2, BorderLayout.CENTER);
      topMatter.add(p3);
      
      JPanel p11 = new JPanel();
      p11.setLayout(new GridLayout(0,1));
      p11.add(nacqLabel);
      p11.add(ntrkLabel);
      p11.add(fwhmLabel);
      JPanel p21 = new JPanel();
      p21.setLayout(new GridLayout(0,1));
      p21.add(nacqValue);
      p21.add(ntrkValue);
      p21.add(fwhmValue);
      JPanel p31 = new JPanel();
      p31.setLayout(new BorderLayout());
      p31.add(p11, BorderLayout.WEST);
      p31.add(p21, BorderLayout.CENTER);
      topMatter.add(p31);
      
      JPanel p12 = new JPanel();
      p12.setLayout(new GridLayout(0,1));
      p12.add(yerrLabel);
      p12.add(perrLabel);
      p12.add(rerrLabel);
      JPanel p22 = new JPanel();
      p22.setLayout(new GridLayout(0,1));
      p22.add(yerrValue);
      p22.add(perrValue);
      p22.add(rerrValue);
      JPanel p32 = new JPanel();
      p32.setLayout(new BorderLayout());
      p32.add(p12, BorderLayout.WEST);
      p32.add(p22, BorderLayout.CENTER);
      topMatter.add(p32);
      
      topMatter.add(resetButton);
      topMatter.add(gammaCheckBox);
      
      add(topMatter, BorderLayout.NORTH);

      JPanel p = new JPanel();
      // Four rows of eight; GridLayout fills each row left to right, so box i sits at row i/8,
      // column i%8.
      p.setLayout(new GridLayout(4,8, 12, 12));
      st5k2TrackBoxPanels = new St5k2TrackBoxPanel[32];
      for (int i = 0; i < 32; i++) {
         st5k2TrackBoxPanels[i] = new St5k2TrackBoxPanel(i);
         p.add(st5k2TrackBoxPanels[i]);
         // Registers for every property the box panels fire; propertyChange picks out the names it
         // handles by string.
         st5k2TrackBoxPanels[i].addPropertyChangeListener(this);
      }
      add(p, BorderLayout.CENTER);

		for (int i = 0; i < N_FWHM; i++) {
			fwhm_list[i] = 0.;
		}

      // The pixel table has its own window, laid out as 7 rows by 7 columns to match one box; it
      // is shown only between a trackbox press and release.
      tableFrame.getContentPane().setLayout(new GridLayout(7,7, 4, 4));
      for (int y = 0; y < 7; y++) {
         for (int x = 0; x < 7; x++) {
            tableLabels[y*7+x] = new JLabel("000",SwingConstants.RIGHT);
            tableFrame.getContentPane().add(tableLabels[y*7+x]);
         }
      }
      tableFrame.pack();
      
      // Listens to the thumbnail canvas too; propertyChange tells its events apart from the box
      // panels' events by name.
      tnc.addPropertyChangeListener(this);
      
        resetButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                  resetButton_ActionPerformed(e);
                }
        });
        gammaCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                  gamma_ActionPerformed(e);
                }
        });

   }

  void thisWindowClosing(WindowEvent e) {
    setVisible(false);
  }

	/**
	 * Clears the FWHM ring buffer, its running sum and count, and the shown mean, so later samples
	 * start a fresh average. Called for a frame with new_track set and by the reset button.
	 */
	private void resetEstimates() {
		sum_fwhm = 0.;
		n_fwhm = 0;
		fwhm = 0.;

		for (int i = 0; i < N_FWHM; i++) {
			fwhm_list[i] = 0.;
		}
	}

    /**
     * Rebuilds the shared table as round(255 * (i/255)^(1/gamma)), clamped to 0..255. With gamma
     * 2, i = 64 gives 255 * sqrt(0.251) = 127.75, rounded to 128, so dark pixels are lifted; gamma
     * 1 gives the identity. Box images pick up the new table at their next refresh.
     */
    public void setGamma(double gamma) {
        double p = 1/gamma;
        for (int i = 0; i < 256; i++) {
            int v = (int)((255*Math.pow((double)i/(double)255, p)) + 0.5);
            if (v < 0) v = 0;
            else if (v > 255) v = 255;
            gammabuf[i] = v;
        }
    }

	private void resetButton_ActionPerformed(ActionEvent evt) {
		resetEstimates();
	}

   /**
    * Checked selects gamma 2, unchecked the identity gamma 1.
    */
   private void gamma_ActionPerformed(ActionEvent evt) {
        if (gammaCheckBox.isSelected()) gamma = 2;
        else gamma = 1;
        setGamma(gamma);
   }
   
   /**
    * Dispatches by property name. Both data names refresh the display. Thumbnail press highlights
    * the box whose index is the event value, and thumbnail release returns all 32 to normal.
    * Trackbox press and release open or hide the pixel table. Other names are ignored.
    */
   public void propertyChange(PropertyChangeEvent event) {
      String name = event.getPropertyName();
      if (name.equals("st5k2data-mkii")) {
         refresh((St5k2Data)event.getNewValue());
      } else if (name.equals("st5k2data-mkiid")) {
         refresh((St5k2Data)event.getNewValue());
      } else if (name.equals("thumbnail-pressed")) {
         final int tnum = ((Integer)event.getNewValue()).intValue();
         st5k2TrackBoxPanels[tnum].setHighlight();
      } else if (name.equals("thumbnail-released")) {
         for (int tnum = 0; tnum < 32; tnum++) {
            st5k2TrackBoxPanels[tnum].setNormal();
         }
      } else if (name.equals("trackbox-pressed")) {
         int bnum = ((Integer)event.getNewValue()).intValue();
         System.out.println(getClass().getName()+": bnum: "+bnum);
         // Selects the box for the table and marks its spot on the thumbnail. The table is filled
         // only at the next refresh that covers this box, so until then it shows the values of the
         // previously shown box.
         tableBox = bnum;
         tnc.flagSpot(bnum);
         St5k2TrackBoxPanel tbp = st5k2TrackBoxPanels[bnum];
         Point floc = this.getLocation();
         System.out.println(getClass().getName()+": floc: "+floc);
         Point bloc = tbp.getLocation();
         System.out.println(getClass().getName()+": bloc: "+bloc);
         // The table window opens at the fixed screen position (100, 100).
         int x = 100;
         int y = 100;
         tableFrame.setLocation(x, y);
         tableFrame.setVisible(true);
      } else if (name.equals("trackbox-released")) {
         // Passing -1 clears the thumbnail mark, and tableBox = -1 keeps refresh from rewriting
         // the hidden table for any nonnegative frame.
         tnc.flagSpot(-1);
         tableFrame.setVisible(false);
         tableBox = -1;
      }
   }
   
   /**
    * Updates two boxes per frame: one of boxes 0-7, chosen by frame % 8, and one of boxes 8-31,
    * chosen by 8 + frame % 24. For frame 13 these are box 5 and box 21. Each of the first eight is
    * redrawn every 8 frames and each of the other 24 every 24 frames. A frame with new_track set
    * drops the FWHM history first.
    */
   public void refresh(St5k2Data st5k2Data) {
		if (st5k2Data.new_track) resetEstimates();
      
      int boxnum;
      St5k2Target target;
      int xp;
      int yp;
      int xc;
      int yc;
      
      boxnum = st5k2Data.frame % 8;
      St5k2TrackBoxPanel panel = st5k2TrackBoxPanels[boxnum]; 
      target = st5k2Data.tnow[boxnum];
      xp = (int) (target.x + 0.5);
      yp = (int) (target.y + 0.5);
      xc = xp - 3;
      yc = yp - 3;
      panel.refresh(target, gammabuf);
      // 0x20 in dobs: FWHM was measured for this target
      if (((st5k2Data.dobs&0x20) != 0) && (target.fwhm > 0)) {
			// Ring-buffer insert: n_fwhm & 0x3f equals n_fwhm % 64, so the 65th sample (n_fwhm 64)
			// lands in slot 0. Subtracting the old slot value before overwriting it keeps sum_fwhm
			// equal to the buffer total.
			int i = n_fwhm&0x3f;
			sum_fwhm -= fwhm_list[i];
			fwhm_list[i] = target.fwhm;
			sum_fwhm += target.fwhm;
			n_fwhm++;
      }
      boxnum = 8 + st5k2Data.frame % 24; 
      panel = st5k2TrackBoxPanels[boxnum]; 
      target = st5k2Data.tnow[boxnum];
      xp = (int) (target.x + 0.5);
      yp = (int) (target.y + 0.5);
      xc = xp - 3;
      yc = yp - 3;
      panel.refresh(target, gammabuf);
      // Same FWHM insert for the second box, so one frame can add two samples.
      if (((st5k2Data.dobs&0x20) != 0) && (target.fwhm > 0)) {
			int i = n_fwhm&0x3f;
			sum_fwhm -= fwhm_list[i];
			fwhm_list[i] = target.fwhm;
			sum_fwhm += target.fwhm;
			n_fwhm++;
      }

		if (n_fwhm > 0) {
			// Divides by the number of filled slots, not by the count ever added. After samples
			// 2.0, 3.0 and 4.0 the mean is 9.0 / 3 = 3.0; once 64 or more samples have been added,
			// the divisor stays 64.
			fwhm = sum_fwhm / Math.min(n_fwhm, N_FWHM);
		}
		String s = Format.ffmt(fwhm, 5, 2);
		fwhmValue.setText(s);

        nacqValue.setText(Integer.toString(st5k2Data.nacq));
        ntrkValue.setText(Integer.toString(st5k2Data.ntrk));

        s = Format.ffmt(st5k2Data.st5k2Filter.getYerr(), 5, 2);
        yerrValue.setText(s);
        s = Format.ffmt(st5k2Data.st5k2Filter.getPerr(), 5, 2);
        perrValue.setText(s);
        s = Format.ffmt(st5k2Data.st5k2Filter.getRerr(), 5, 2);
        rerrValue.setText(s);

      // The thumbnail is rebuilt from all 32 targets on every refresh; a target whose truncated x
      // or y is 0 or less is left off.
      tnc.clearStars();
      for (int i = 0; i < 32; i++) {
         target = st5k2Data.tnow[i];
         int x = (int)(target.x);
         if (x > 0) {
            int y = (int)(target.y);
            if (y > 0) {
               tnc.addTarget(target, i);
            }
         }
      }
      tnc.repaint();
      
      s = Format.ifmt(st5k2Data.mean, 5);
      meanValue.setText(s);
      s = Format.ffmt(st5k2Data.sigma, 5, 1);
      sigmaValue.setText(s);
      
      final int f = st5k2Data.frame;
      // Refills the table only when the selected box is one of the two refreshed this frame.
      // Pixels are stored as bytes, so & 0xff shows them as 0 to 255 instead of signed values.
      if (f % 8 == tableBox || 8 + f % 24 == tableBox) {
         target = st5k2Data.tnow[tableBox];
         int i = 0;
         DecimalFormat myFormatter = new DecimalFormat("##0");
         for (int y = 0; y < 7; y++) {
            for (int x = 0; x < 7; x++) {
               tableLabels[i].setText(myFormatter.format(target.box[i]&0xff));
               i++;
            }
         }
      }

      tmc.refresh(st5k2Data);

   }
   
   /**
    * Opens the panel alone in a window with no data, which shows the layout, and prints the packed
    * frame size.
    */
   public static void main(String[] args) {
      St5k2TrackBox1Panel p = new St5k2TrackBox1Panel();
      JFrame f = new JFrame(p.getClass().getName());
      f.getContentPane().add(p);
      f.pack();
      f.setVisible(true);
      System.out.println("frame size "+f.getSize());
   }
   
}
