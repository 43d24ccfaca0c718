/*
 * Shows the current tracker settings and counts as a two-column table. The left column holds ten
 * right-aligned titles with tooltips. The right column holds ten value labels that read "N/A"
 * until the first refresh. refresh copies ten fields of a St5k2Data into the value labels as whole
 * numbers, and nothing else changes the display. The rows line up only because both columns are
 * GridLayout stacks filled in the same order.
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

/** st5k2d St5k2CohuPanel class.
 *
 */
public class St5k2CohuPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /** The Border. */
    private static final TitledBorder border = 
	BorderFactory.createTitledBorder("Selections");

    /** The title labels. */
    private final JLabel trackerLabel = 
	new JLabel("Tracker ID:", SwingConstants.RIGHT);
    private final JLabel headLabel = 
	new JLabel("Head:", SwingConstants.RIGHT);
    private final JLabel baseLabel = 
	new JLabel("Base:", SwingConstants.RIGHT);
    private final JLabel shutterLabel = 
	new JLabel("Shutter: ", SwingConstants.RIGHT);
    private final JLabel framesLabel = 
	new JLabel("Frames: ", SwingConstants.RIGHT);
    private final JLabel gainLabel = 
	new JLabel("Gain: ", SwingConstants.RIGHT);
    private final JLabel blobSizeLabel = 
	new JLabel("Blob Size: ", SwingConstants.RIGHT);
    private final JLabel blobFluxLabel = 
	new JLabel("Blob Flux: ", SwingConstants.RIGHT);
    private final JLabel nacqLabel =
	new JLabel("Acq #: ", SwingConstants.RIGHT);
    private final JLabel ntrkLabel =
	new JLabel("Track #: ", SwingConstants.RIGHT);

    /**
     * Each value label keeps "N/A" until refresh is first called. It sits in the same row as the
     * title label of the same name.
     */
    private final JLabel trackerValue = 
	new JLabel("N/A", SwingConstants.RIGHT);
    private final JLabel headValue = 
	new JLabel("N/A", SwingConstants.RIGHT);
    private final JLabel baseValue = 
	new JLabel("N/A", SwingConstants.RIGHT);
    private final JLabel shutterValue = 
	new JLabel("N/A", SwingConstants.RIGHT);
    private final JLabel framesValue = 
	new JLabel("N/A", SwingConstants.RIGHT);
    private final JLabel gainValue = 
	new JLabel("N/A", SwingConstants.RIGHT);
    private final JLabel blobSizeValue = 
	new JLabel("N/A", SwingConstants.RIGHT);
    private final JLabel blobFluxValue = 
	new JLabel("N/A", SwingConstants.RIGHT);
    private final JLabel nacqValue = 
	new JLabel("N/A", SwingConstants.RIGHT);
    private final JLabel ntrkValue = 
	new JLabel("N/A", SwingConstants.RIGHT);

    /** The constructor. */
    public St5k2CohuPanel() {
	// Set the border.
	setBorder(border);

	// Set the Tool Tips.
	trackerLabel.setToolTipText("The currently used tracker combo");
	headLabel.setToolTipText("The currently used sensor head");
	baseLabel.setToolTipText("The currently used controller");
	shutterLabel.setToolTipText("Electronic shutter value (0=off)");
	framesLabel.setToolTipText("Exposure time and tracking rate (3=10Hz)");
	gainLabel.setToolTipText("CCD amplifier gain (0=High)");
	blobSizeLabel.setToolTipText("The blob should fit within this tile size");
	blobFluxLabel.setToolTipText("The blob must be brighter than this");
	nacqLabel.setToolTipText("We acquired this many stars");
	ntrkLabel.setToolTipText("We are tracking this many stars");

	// Stack the titles in the left panel.
	JPanel p1 = new JPanel();
	// GridLayout(0, 1) gives one row per added label, so p1 and p2 each get ten rows. Adding a row
	// to one column without the other shifts every row below it out of line.
	p1.setLayout(new GridLayout(0, 1));
	p1.add(trackerLabel);
	p1.add(headLabel);
	p1.add(baseLabel);
	p1.add(shutterLabel);
	p1.add(framesLabel);
	p1.add(gainLabel);
	p1.add(blobSizeLabel);
	p1.add(blobFluxLabel);
	p1.add(nacqLabel);
	p1.add(ntrkLabel);

	// Stack the values in another panel.
	JPanel p2 = new JPanel();
	p2.setLayout(new GridLayout(0, 1));
	p2.add(trackerValue);
	p2.add(headValue);
	p2.add(baseValue);
	p2.add(shutterValue);
	p2.add(framesValue);
	p2.add(gainValue);
	p2.add(blobSizeValue);
	p2.add(blobFluxValue);
	p2.add(nacqValue);
	p2.add(ntrkValue);

	// Add the panels to the frame.
	setLayout(new BorderLayout());
	// BorderLayout gives the WEST titles their preferred width and lets the CENTER values take the
	// rest, so widening the window widens only the value column.
	add(p1,BorderLayout.WEST);
	add(p2,BorderLayout.CENTER);
    }

    /** Update the displayed data. */
    public void refresh(St5k2Data st5k2Data) {
	// The pattern "##0" prints at least one digit, with no decimals and no grouping separators: 0
	// shows as "0" and 1500 as "1500". A fractional value is rounded with DecimalFormat's default
	// half-even mode, so 12.7 shows as "13" and 2.5 as "2". st5k2Data must not be null, since
	// every field is read.
	DecimalFormat myFormatter = new DecimalFormat("##0");
	trackerValue.setText(myFormatter.format(st5k2Data.tracker_id));
	headValue.setText(myFormatter.format(st5k2Data.head));
	baseValue.setText(myFormatter.format(st5k2Data.base));
	shutterValue.setText(myFormatter.format(st5k2Data.shutter));
	framesValue.setText(myFormatter.format(st5k2Data.nframes));
	gainValue.setText(myFormatter.format(st5k2Data.cgain));
	blobSizeValue.setText(myFormatter.format(st5k2Data.blobsize));
	blobFluxValue.setText(myFormatter.format(st5k2Data.blobflux));
	nacqValue.setText(myFormatter.format(st5k2Data.nacq));
	ntrkValue.setText(myFormatter.format(st5k2Data.ntrk));
    }

    /** Test the class */
    public static void main(String[] args) {
	// The panel is shown without any call to refresh, so every value reads "N/A".
	St5k2CohuPanel p = new St5k2CohuPanel();

	JFrame f = new JFrame(p.getClass().getName());
	f.getContentPane().add(p);
	f.pack();
	f.setVisible(true);

	System.out.println("frame size " + f.getSize());
    }

}
