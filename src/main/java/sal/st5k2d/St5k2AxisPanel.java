/*
 * Shows nine angles from one St5k2Data record in three groups of three: alignment angles, shim
 * angles, and target RA, Dec and Roll. The constructor fills a name column and a value column with
 * matching rows. An empty label in each column acts as a spacer between groups. refresh reuses one
 * Angle to format every value, using toHMS for target RA and toDMS for the rest.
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

import sal.astro.Angle;

public class St5k2AxisPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Static, so every instance of this panel is given the same border object.
     */
    private static final TitledBorder border =
        BorderFactory.createTitledBorder("Axis Angles");

    private final JLabel alignZ1Label = new JLabel("Align Z1:", SwingConstants.RIGHT);
    private final JLabel alignXLabel = new JLabel("Align X:", SwingConstants.RIGHT);
    private final JLabel alignZ2Label = new JLabel("Align Z2:", SwingConstants.RIGHT);
    /**
     * The placeholder is shown until the first refresh, and it sets the width that pack() gives
     * the value column.
     */
    private final JLabel alignZ1Value = new JLabel("+000D 00\' 00.000\"", SwingConstants.RIGHT);
    private final JLabel alignXValue = new JLabel("+000D 00\' 00.000\"", SwingConstants.RIGHT);
    private final JLabel alignZ2Value = new JLabel("+000D 00\' 00.000\"", SwingConstants.RIGHT);


    private final JLabel shimYLabel = new JLabel("Shim Yaw:", SwingConstants.RIGHT);
    private final JLabel shimPLabel = new JLabel("Shim Pitch:", SwingConstants.RIGHT);
    private final JLabel shimRLabel = new JLabel("Shim Roll:", SwingConstants.RIGHT);
    private final JLabel shimYValue = new JLabel("+000D 00\' 00.000\"", SwingConstants.RIGHT);
    private final JLabel shimPValue = new JLabel("+000D 00\' 00.000\"", SwingConstants.RIGHT);
    private final JLabel shimRValue = new JLabel("+000D 00\' 00.000\"", SwingConstants.RIGHT);

    private final JLabel targetRaLabel = new JLabel("Target RA:", SwingConstants.RIGHT);
    private final JLabel targetDecLabel = new JLabel("Target Dec:", SwingConstants.RIGHT);
    private final JLabel targetRollLabel = new JLabel("Target Roll:", SwingConstants.RIGHT);
    private final JLabel targetRAValue = new JLabel("+000H 00M 00.000S", SwingConstants.RIGHT);
    private final JLabel targetDecValue = new JLabel("+000D 00\' 00.000\"", SwingConstants.RIGHT);
    private final JLabel targetRollValue = new JLabel("+000D 00\' 00.000\"", SwingConstants.RIGHT);


    public St5k2AxisPanel() {
        setBorder(border);

        alignZ1Label.setToolTipText("The alignment of the ST5000 with respect to the ACS");
        alignXLabel.setToolTipText("The alignment of the ST5000 with respect to the ACS");
        alignZ2Label.setToolTipText("The alignment of the ST5000 with respect to the ACS");
        shimYLabel.setToolTipText("The ST5000 Optical Axis shimming");
        shimPLabel.setToolTipText("The ST5000 Optical Axis shimming");
        shimRLabel.setToolTipText("The ST5000 Optical Axis shimming");
        targetRaLabel.setToolTipText("The Right Ascension of the target");
        targetDecLabel.setToolTipText("The Declination of the Target");
        targetRollLabel.setToolTipText("The Roll of the target");

        // The blank JLabels added here must be matched by blanks at the same positions in the
        // value column, or the rows below them would fall out of line.
        JPanel p1 = new JPanel();
        p1.setLayout(new GridLayout(0, 1));
        p1.add(alignZ1Label); p1.add(alignXLabel); p1.add(alignZ2Label);
        p1.add(new JLabel());
        p1.add(shimYLabel); p1.add(shimPLabel); p1.add(shimRLabel);
        p1.add(new JLabel());
        p1.add(targetRaLabel); p1.add(targetDecLabel); p1.add(targetRollLabel);

        JPanel p2 = new JPanel();
        p2.setLayout(new GridLayout(0, 1));
        p2.add(alignZ1Value); p2.add(alignXValue); p2.add(alignZ2Value);
        p2.add(new JLabel());
        p2.add(shimYValue); p2.add(shimPValue); p2.add(shimRValue);
        p2.add(new JLabel());
        p2.add(targetRAValue); p2.add(targetDecValue); p2.add(targetRollValue);

        // The value column goes in EAST rather than CENTER, so any extra width stays empty between
        // names and values.
        setLayout(new BorderLayout());
        add(p1, BorderLayout.WEST);
        add(p2, BorderLayout.EAST);
    }


    /**
     * A single Angle is reused for all nine values. Here setRange is called before setRadians, the
     * reverse of the attitude panel's order.
     */
    public void refresh (St5k2Data st5k2Data) {
        Angle r = new Angle(0.0);

        // No further setRange call is made until the target RA, so all six alignment and shim
        // values are formatted after this single (-0.5, 1) call.
        r.setRange(-0.5, 1);
        r.setRadians(st5k2Data.align_z1);
        String s = r.toDMS(3);
        alignZ1Value.setText(s);

        r.setRadians(st5k2Data.align_x);
        s = r.toDMS(3);
        alignXValue.setText(s);

        r.setRadians(st5k2Data.align_z2);
        s = r.toDMS(3);
        alignZ2Value.setText(s);


        r.setRadians(st5k2Data.shim_yaw);
        s = r.toDMS(3);
        shimYValue.setText(s);

        r.setRadians(st5k2Data.shim_pitch);
        s = r.toDMS(3);
        shimPValue.setText(s);

        r.setRadians(st5k2Data.shim_roll);
        s = r.toDMS(3);
        shimRValue.setText(s);


        // For target RA, setRange(0.0, 1) is called after setRadians, and the result is formatted
        // with toHMS rather than toDMS.
        r.setRadians(st5k2Data.target_ra);
        r.setRange(0.0, 1);
        s = r.toHMS(3);
        targetRAValue.setText(s);

        // Declination sets the range back to (-0.5, 1) after the RA change.
        r.setRadians(st5k2Data.target_dec);
        r.setRange(-0.5, 1);
        s = r.toDMS(3);
        targetDecValue.setText(s);

        // Target roll makes no setRange call of its own, so the last call before it is the (-0.5,
        // 1) made for declination.
        r.setRadians(st5k2Data.target_roll);
        s = r.toDMS(3);
        targetRollValue.setText(s);

    }


    /**
     * Shows the panel alone in a frame without calling refresh, so only the placeholder text
     * appears. It then prints the size that pack() chose.
     */
    public static void main(String[] args) {
        St5k2AxisPanel p = new St5k2AxisPanel();
        JFrame f = new JFrame(p.getClass().getName());
        f.getContentPane().add(p);
        f.pack();
        f.setVisible(true);
        System.out.println("frame size " + f.getSize());
    }
}
