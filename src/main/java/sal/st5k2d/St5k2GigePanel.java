/*
 * Shows the current selections and camera readings as a two-column table of right-aligned labels,
 * with names on the left and values on the right. The constructor builds both columns with every
 * value reading N/A. refresh then overwrites every value from a St5k2Data record, formatting
 * numbers as whole numbers and turning the NIR mode code into text. The rows line up only because
 * each column receives its twelve labels in the same order.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Has no listeners or inputs, so its values change only through refresh.
 */
public class St5k2GigePanel extends JPanel {

  private static final long serialVersionUID = 1L;

  private static final TitledBorder border = BorderFactory.createTitledBorder("Selections");

  private final JLabel trackerLabel = new JLabel("Tracker ID:", SwingConstants.RIGHT);
  private final JLabel headLabel = new JLabel("Head:", SwingConstants.RIGHT);
  private final JLabel baseLabel = new JLabel("Base:", SwingConstants.RIGHT);
  private final JLabel binningLabel = new JLabel("Binning: ", SwingConstants.RIGHT);
  private final JLabel etimeLabel = new JLabel("Exp. Time: ", SwingConstants.RIGHT);
  private final JLabel framesLabel = new JLabel("Frames: ", SwingConstants.RIGHT);
  private final JLabel gainLabel = new JLabel("Gain: ", SwingConstants.RIGHT);
  private final JLabel gammaLabel = new JLabel("Gamma: ", SwingConstants.RIGHT);
  private final JLabel offsetLabel = new JLabel("Offset: ", SwingConstants.RIGHT);
  private final JLabel nirModeLabel = new JLabel("NIR Mode: ", SwingConstants.RIGHT);
  private final JLabel blobSizeLabel = new JLabel("Blob Size: ", SwingConstants.RIGHT);
  private final JLabel blobFluxLabel = new JLabel("Blob Flux: ", SwingConstants.RIGHT);

  /**
   * Each value reads N/A until the first refresh call replaces it.
   */
  private final JLabel trackerValue = new JLabel("N/A", SwingConstants.RIGHT);
  private final JLabel headValue = new JLabel("N/A", SwingConstants.RIGHT);
  private final JLabel baseValue = new JLabel("N/A", SwingConstants.RIGHT);
  private final JLabel binningValue = new JLabel("N/A", SwingConstants.RIGHT);
  private final JLabel etimeValue = new JLabel("N/A", SwingConstants.RIGHT);
  private final JLabel framesValue = new JLabel("N/A", SwingConstants.RIGHT);
  private final JLabel gainValue = new JLabel("N/A", SwingConstants.RIGHT);
  private final JLabel gammaValue = new JLabel("N/A", SwingConstants.RIGHT);
  private final JLabel offsetValue = new JLabel("N/A", SwingConstants.RIGHT);
  private final JLabel nirModeValue = new JLabel("N/A", SwingConstants.RIGHT);
  private final JLabel blobSizeValue = new JLabel("N/A", SwingConstants.RIGHT);
  private final JLabel blobFluxValue = new JLabel("N/A", SwingConstants.RIGHT);

  public St5k2GigePanel() {
    super();

    this.setBorder(border);

    trackerLabel.setToolTipText("The currently used tracker combo");
    headLabel.setToolTipText("The currently used sensor head");
    baseLabel.setToolTipText("The currently used controller");
    binningLabel.setToolTipText("Pixel binning");
    etimeLabel.setToolTipText("Exposure time (ms)");
    framesLabel.setToolTipText("Number of received frames");
    gainLabel.setToolTipText("Sensor gain (dB)");
    gammaLabel.setToolTipText("Sensor Gamma (0-2)");
    offsetLabel.setToolTipText("Readout offset (counts)");
    nirModeLabel.setToolTipText("NIR Mode (Off, HQ, or Fast");
    blobSizeLabel.setToolTipText("The blob should fit within this tile size");
    blobFluxLabel.setToolTipText("The blob must be brighter than this");

    // Names go in p1 and values in p2, both single-column grids of twelve rows. p1 sits in WEST at
    // its preferred width and p2 in CENTER takes the remaining width. Row i of one column aligns
    // with row i of the other only while both keep the same order and count.
    JPanel p1 = new JPanel();
    p1.setLayout(new GridLayout(0,1));
    p1.add(trackerLabel);
    p1.add(headLabel);
    p1.add(baseLabel);
    p1.add(binningLabel);
    p1.add(etimeLabel);
    p1.add(framesLabel);
    p1.add(gainLabel);
    p1.add(gammaLabel);
    p1.add(offsetLabel);
    p1.add(nirModeLabel);
    p1.add(blobSizeLabel);
    p1.add(blobFluxLabel);

    JPanel p2 = new JPanel();
    p2.setLayout(new GridLayout(0,1));
    p2.add(trackerValue);
    p2.add(headValue);
    p2.add(baseValue);
    p2.add(binningValue);
    p2.add(etimeValue);
    p2.add(framesValue);
    p2.add(gainValue);
    p2.add(gammaValue);
    p2.add(offsetValue);
    p2.add(nirModeValue);
    p2.add(blobSizeValue);
    p2.add(blobFluxValue);

    this.setLayout(new BorderLayout());
    this.add(p1, BorderLayout.WEST);
    this.add(p2, BorderLayout.CENTER);
  }

  /**
   * Indexed by the NIR mode code: 0 gives Off, 1 gives HQ, 2 gives Fast.
   */
  private static final String[] nirmodes = {"Off", "HQ", "Fast"};

  public void refresh(St5k2Data st5k2Data) {
    // ##0 prints at least one digit, with no fraction and no grouping separator, so 7 shows as 7
    // and 1500 as 1500. Fractional values are rounded with DecimalFormat's default half-even mode,
    // so 2.5 shows as 2. A new formatter is made on each call.
    DecimalFormat myFormatter = new DecimalFormat("##0");
    trackerValue.setText(myFormatter.format(st5k2Data.tracker_id));
    headValue.setText(myFormatter.format(st5k2Data.head));
    baseValue.setText(myFormatter.format(st5k2Data.base));
    binningValue.setText(myFormatter.format(st5k2Data.gige_binning));
    etimeValue.setText(myFormatter.format(st5k2Data.gige_etime));
    framesValue.setText(myFormatter.format(st5k2Data.gige_frame_count));
    gainValue.setText(myFormatter.format(st5k2Data.gige_gain));
    gammaValue.setText(myFormatter.format(st5k2Data.gige_gamma));
    offsetValue.setText(myFormatter.format(st5k2Data.gige_offset));
    // The remainder keeps a non-negative code within the three entries, e.g. a code of 4 gives 4 %
    // 3 = 1 and shows HQ.
    nirModeValue.setText(nirmodes[st5k2Data.gige_nirmode % 3]);
    blobSizeValue.setText(myFormatter.format(st5k2Data.blobsize));
    blobFluxValue.setText(myFormatter.format(st5k2Data.blobflux));
  }

  /**
   * Runs the panel alone in a frame and prints its packed size. Every value still reads N/A
   * because refresh is never called here.
   */
  public static void main (String[] args) {
    St5k2GigePanel p = new St5k2GigePanel();

    JFrame f = new JFrame(p.getClass().getName());
    f.getContentPane().add(p);
    f.pack();
    f.setVisible(true);
    System.out.println(new StringBuffer("frame size ").append(f.getSize()).toString());
  }
}
