/*
 * Lays out a five-column table of guidance values: a column of row names, then window, ST5000, ACS
 * and DAC count columns, each with a header and rows for yaw, pitch, roll and magnitude. The
 * constructor builds each column as its own five-row grid and lines the columns up side by side,
 * so row i in one column stays level with row i in the others. refresh reads one St5k2Data
 * snapshot and turns angle fields from radians into degree-minute-second text through one reused
 * Angle. It formats magnitudes and raw DAC counts through Format, then writes the text into the
 * matching labels.
 */
package sal.st5k2d;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import sal.astro.Angle;
import sal.util.Format;

public class St5k2DacPanel extends JPanel {
    //-----------------------------------------------------------
    // class data
    private static final long serialVersionUID = 1L;
    private static final TitledBorder border = BorderFactory
                      .createTitledBorder("DAC Status");

    /**
     * Column headers and row names; right alignment keeps their text against the value columns.
     */
    private final JLabel wLabel = new JLabel("Window", SwingConstants.RIGHT);
    private final JLabel sLabel = new JLabel("ST5000", SwingConstants.RIGHT);
    private final JLabel aLabel = new JLabel("   ACS", SwingConstants.RIGHT);
    private final JLabel cLabel = new JLabel("Counts", SwingConstants.RIGHT);
    private final JLabel yLabel = new JLabel("  Yaw:", SwingConstants.RIGHT);
    private final JLabel pLabel = new JLabel("Pitch:", SwingConstants.RIGHT);
    private final JLabel rLabel = new JLabel(" Roll:", SwingConstants.RIGHT);
    private final JLabel mLabel = new JLabel("  Mag:", SwingConstants.RIGHT);

    /**
     * The initial text has the shape of a formatted value, so pack sizes each column for a
     * full-width value before any refresh.
     */
    private final JLabel yWindow = new JLabel(" +000D 00' 00.000\"", SwingConstants.RIGHT);
    private final JLabel pWindow = new JLabel(" +000D 00' 00.000\"", SwingConstants.RIGHT);
    private final JLabel rWindow = new JLabel(" +000D 00' 00.000\"", SwingConstants.RIGHT);
    private final JLabel mWindow = new JLabel(" 0.000", SwingConstants.RIGHT);

    private final JLabel syValue = new JLabel(" +000D 00' 00.000\"", SwingConstants.RIGHT);
    private final JLabel spValue = new JLabel(" +000D 00' 00.000\"", SwingConstants.RIGHT);
    private final JLabel srValue = new JLabel(" +000D 00' 00.000\"", SwingConstants.RIGHT);
    private final JLabel smValue = new JLabel(" 0.000", SwingConstants.RIGHT);

    private final JLabel ayValue = new JLabel(" +000D 00' 00.000\"", SwingConstants.RIGHT);
    private final JLabel apValue = new JLabel(" +000D 00' 00.000\"", SwingConstants.RIGHT);
    private final JLabel arValue = new JLabel(" +000D 00' 00.000\"", SwingConstants.RIGHT);
    private final JLabel amValue = new JLabel(" 0.000", SwingConstants.RIGHT);

    private final JLabel yCounts = new JLabel(" +0000", SwingConstants.RIGHT);
    private final JLabel pCounts = new JLabel(" +0000", SwingConstants.RIGHT);
    private final JLabel rCounts = new JLabel(" +0000", SwingConstants.RIGHT);
    private final JLabel mCounts = new JLabel(" +0000", SwingConstants.RIGHT);
    //-----------------------------------------------------------
    // Constructor
    public St5k2DacPanel() {
        setBorder(border);

        wLabel.setToolTipText("Half-Width of Linear Voltage Region");
        sLabel.setToolTipText("Current ST5000 value");
        aLabel.setToolTipText("Current ACS value");
        cLabel.setToolTipText("Current DAC value");
        yLabel.setToolTipText("Current Yaw Error");
        pLabel.setToolTipText("Current Pitch Error");
        rLabel.setToolTipText("Current Roll Error");
        mLabel.setToolTipText("Current Star Brightness");

        // The empty first cell fills the header row, so the four row names line up with the value
        // rows of the other columns.
        JPanel p1 = new JPanel();
        // GridLayout(5, 0) means five rows and as many columns as needed, which for five
        // components is a single column.
        p1.setLayout(new GridLayout(5,0));
        p1.add(new JLabel());
        p1.add(yLabel);
        p1.add(pLabel);
        p1.add(rLabel);
        p1.add(mLabel);

        JPanel p2 = new JPanel();
        p2.setLayout(new GridLayout(5,0));
        p2.add(wLabel);
        p2.add(yWindow);
        p2.add(pWindow);
        p2.add(rWindow);
        p2.add(mWindow);

        JPanel p3 = new JPanel();
        p3.setLayout(new GridLayout(5,0));
        p3.add(sLabel);
        p3.add(syValue);
        p3.add(spValue);
        p3.add(srValue);
        p3.add(smValue);

        JPanel p4 = new JPanel();
        p4.setLayout(new GridLayout(5,0));
        p4.add(aLabel);
        p4.add(ayValue);
        p4.add(apValue);
        p4.add(arValue);
        p4.add(amValue);

        JPanel p5 = new JPanel();
        p5.setLayout(new GridLayout(5,0));
        p5.add(cLabel);
        p5.add(yCounts);
        p5.add(pCounts);
        p5.add(rCounts);
        p5.add(mCounts);

        // An X_AXIS BoxLayout places the five column panels left to right in the order they are
        // added.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(p1);
        add(p2);
        add(p3);
        add(p4);
        add(p5);
    }
    //-----------------------------------------------------------
    // Other methods
    public void refresh(St5k2Data st5k2Data){
        // One Angle is reused for all nine angle fields. Each setRadians must come before its
        // toDMS, since toDMS formats whatever value was set last.
        Angle    r = new Angle(0.0);
        r.setRange(-0.5,1);
        String s = "";

        r.setRadians(st5k2Data.window_yaw);
        s = r.toDMS(3);
        yWindow.setText(s);

        r.setRadians(st5k2Data.window_pitch);
        s = r.toDMS(3);
        pWindow.setText(s);

        r.setRadians(st5k2Data.window_roll);
        s = r.toDMS(3);
        rWindow.setText(s);

        s  = Format.ffmt(st5k2Data.window_mag, 3);
        mWindow.setText(s);


        // The ST5000 column is filled from the error_ fields.
        r.setRadians(st5k2Data.error_yaw);
        s = r.toDMS(3);
        syValue.setText(s);

        r.setRadians(st5k2Data.error_pitch);
        s = r.toDMS(3);
        spValue.setText(s);

        r.setRadians(st5k2Data.error_roll);
        s = r.toDMS(3);
        srValue.setText(s);

        s  = Format.ffmt(st5k2Data.mag, 3);
        smValue.setText(s);

        r.setRadians(st5k2Data.acs_yaw);
        s = r.toDMS(3);
        ayValue.setText(s);

        r.setRadians(st5k2Data.acs_pitch);
        s = r.toDMS(3);
        apValue.setText(s);

        r.setRadians(st5k2Data.acs_roll);
        s = r.toDMS(3);
        arValue.setText(s);

        s  = Format.ffmt(st5k2Data.mag, 3);
        amValue.setText(s);


        // DAC channels are not read in index order: yaw shows dac[1], pitch dac[0], roll dac[2]
        // and magnitude dac[3].
        s = Format.ifmt(st5k2Data.dac[1], 5);
        yCounts.setText(s);

        s = Format.ifmt(st5k2Data.dac[0], 5);
        pCounts.setText(s);

        s = Format.ifmt(st5k2Data.dac[2], 5);
        rCounts.setText(s);

        s = Format.ifmt(st5k2Data.dac[3], 5);
        mCounts.setText(s);
    }

    /**
     * Standalone preview that shows the panel with its initial text and prints the packed frame
     * size.
     */
    public static void main(String[] args) {
      St5k2DacPanel p = new St5k2DacPanel ();
      JFrame f=new JFrame (p.getClass().getName());
      f.getContentPane().add(p);
      f.pack();
      f.setVisible(true);
      System.out.println("frame size "+f.getSize());
    }
}
