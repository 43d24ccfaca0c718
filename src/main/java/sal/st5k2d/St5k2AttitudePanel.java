/*
 * Shows four star-tracker attitude readouts side by side, each as angles and as the four
 * quaternion elements. The constructor builds eight titled boxes and places them in two columns.
 * Each box has a right-aligned name column beside a value column, with the angle boxes on the left
 * and the quaternion boxes on the right. refresh takes one St5k2Data record and rewrites every
 * value label from four sources: the reference quaternion, the disturbance quaternion, their
 * product as the combined attitude, and the ACS quaternion. The labels are the only state, and
 * they hold placeholder text until refresh is first called.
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
import sal.astro.EulerAngles;
import sal.astro.Quaternion;
import sal.util.Format;

public class St5k2AttitudePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Static, so every instance of this panel is given the same border object.
     */
    private static final TitledBorder border =
        BorderFactory.createTitledBorder("Attitude");

    /**
     * Each group below pairs name labels, which get tooltips in the constructor, with value labels
     * that refresh rewrites; this ref_ group is filled from the record's qr quaternion.
     */
    private final JLabel ref_raLabel = new JLabel("RA:", SwingConstants.RIGHT);
    private final JLabel ref_decLabel = new JLabel("Dec:", SwingConstants.RIGHT);
    private final JLabel ref_rollLabel = new JLabel("Roll:", SwingConstants.RIGHT);
    /**
     * The initial text is shown until the first refresh. Because pack() sizes labels from their
     * current text, it also sets the starting width of the value column.
     */
    private final JLabel ref_raValue = new JLabel(" +00H 00M 00.000S", SwingConstants.RIGHT);
    private final JLabel ref_decValue = new JLabel(" +00D 00\' 00.000\"", SwingConstants.RIGHT);
    private final JLabel ref_rollValue = new JLabel(" +00D 00\' 00.000\"", SwingConstants.RIGHT);

    private final JLabel ref_q1Label = new JLabel("Q1:", SwingConstants.RIGHT);
    private final JLabel ref_q2Label = new JLabel("Q2:", SwingConstants.RIGHT);
    private final JLabel ref_q3Label = new JLabel("Q3:", SwingConstants.RIGHT);
    private final JLabel ref_q4Label = new JLabel("Q4:", SwingConstants.RIGHT);
    /**
     * The six-decimal placeholder matches the precision 6 that refresh passes to Format.ffmt.
     */
    private final JLabel ref_q1Value = new JLabel("0.000000", SwingConstants.RIGHT);
    private final JLabel ref_q2Value = new JLabel("0.000000", SwingConstants.RIGHT);
    private final JLabel ref_q3Value = new JLabel("0.000000", SwingConstants.RIGHT);
    private final JLabel ref_q4Value = new JLabel("0.000000", SwingConstants.RIGHT);


    /**
     * The disturbance group shows yaw, pitch and roll, which refresh reads from phi, theta and psi
     * rather than ra, dec and roll.
     */
    private final JLabel dis_yLabel = new JLabel("Yaw:", SwingConstants.RIGHT);
    private final JLabel dis_pLabel = new JLabel("Pitch:", SwingConstants.RIGHT);
    private final JLabel dis_rLabel = new JLabel("Roll:", SwingConstants.RIGHT);
    private final JLabel dis_yValue = new JLabel(" +00D 00\' 00.000\"", SwingConstants.RIGHT);
    private final JLabel dis_pValue = new JLabel(" +00D 00\' 00.000\"", SwingConstants.RIGHT);
    private final JLabel dis_rValue = new JLabel(" +00D 00\' 00.000\"", SwingConstants.RIGHT);

    private final JLabel dis_q1Label = new JLabel("Q1:", SwingConstants.RIGHT);
    private final JLabel dis_q2Label = new JLabel("Q2:", SwingConstants.RIGHT);
    private final JLabel dis_q3Label = new JLabel("Q3:", SwingConstants.RIGHT);
    private final JLabel dis_q4Label = new JLabel("Q4:", SwingConstants.RIGHT);
    private final JLabel dis_q1Value = new JLabel("0.000000", SwingConstants.RIGHT);
    private final JLabel dis_q2Value = new JLabel("0.000000", SwingConstants.RIGHT);
    private final JLabel dis_q3Value = new JLabel("0.000000", SwingConstants.RIGHT);
    private final JLabel dis_q4Value = new JLabel("0.000000", SwingConstants.RIGHT);


    /**
     * The net_ group is filled from the product qr.times(qd) computed in refresh, not from a field
     * of the record.
     */
    private final JLabel net_raLabel = new JLabel("RA:", SwingConstants.RIGHT);
    private final JLabel net_decLabel = new JLabel("Dec:", SwingConstants.RIGHT);
    private final JLabel net_rollLabel = new JLabel("Roll:", SwingConstants.RIGHT);
    private final JLabel net_raValue = new JLabel(" +00H 00M 00.000S", SwingConstants.RIGHT);
    private final JLabel net_decValue = new JLabel(" +00D 00\' 00.000\"", SwingConstants.RIGHT);
    private final JLabel net_rollValue = new JLabel(" +00D 00\' 00.000\"", SwingConstants.RIGHT);

    private final JLabel net_q1Label = new JLabel("Q1:", SwingConstants.RIGHT);
    private final JLabel net_q2Label = new JLabel("Q2:", SwingConstants.RIGHT);
    private final JLabel net_q3Label = new JLabel("Q3:", SwingConstants.RIGHT);
    private final JLabel net_q4Label = new JLabel("Q4:", SwingConstants.RIGHT);
    private final JLabel net_q1Value = new JLabel("0.000000", SwingConstants.RIGHT);
    private final JLabel net_q2Value = new JLabel("0.000000", SwingConstants.RIGHT);
    private final JLabel net_q3Value = new JLabel("0.000000", SwingConstants.RIGHT);
    private final JLabel net_q4Value = new JLabel("0.000000", SwingConstants.RIGHT);


    /**
     * The acs_ group is filled from the record's q_acs quaternion.
     */
    private final JLabel acs_raLabel = new JLabel("RA:", SwingConstants.RIGHT);
    private final JLabel acs_decLabel = new JLabel("Dec:", SwingConstants.RIGHT);
    private final JLabel acs_rollLabel = new JLabel("Roll:", SwingConstants.RIGHT);
    private final JLabel acs_raValue = new JLabel(" +00H 00M 00.000S", SwingConstants.RIGHT);
    private final JLabel acs_decValue = new JLabel(" +00D 00\' 00.000\"", SwingConstants.RIGHT);
    private final JLabel acs_rollValue = new JLabel(" +00D 00\' 00.000\"", SwingConstants.RIGHT);

    private final JLabel acs_q1Label = new JLabel("Q1:", SwingConstants.RIGHT);
    private final JLabel acs_q2Label = new JLabel("Q2:", SwingConstants.RIGHT);
    private final JLabel acs_q3Label = new JLabel("Q3:", SwingConstants.RIGHT);
    private final JLabel acs_q4Label = new JLabel("Q4:", SwingConstants.RIGHT);
    private final JLabel acs_q1Value = new JLabel("0.000000", SwingConstants.RIGHT);
    private final JLabel acs_q2Value = new JLabel("0.000000", SwingConstants.RIGHT);
    private final JLabel acs_q3Value = new JLabel("0.000000", SwingConstants.RIGHT);
    private final JLabel acs_q4Value = new JLabel("0.000000", SwingConstants.RIGHT);


    public St5k2AttitudePanel() {
        setBorder(border);

        // Tooltips go on the name labels only; the value labels carry none.
        ref_raLabel.setToolTipText("ST5000 Reference Attitude: Right Ascension");
        ref_decLabel.setToolTipText("ST5000 Reference Attitude: Declination");
        ref_rollLabel.setToolTipText("ST5000 Reference Attitude: Roll");
        ref_q1Label.setToolTipText("ST5000 Reference Quaternion, 1st vector element");
        ref_q2Label.setToolTipText("ST5000 Reference Quaternion, 2nd vector element");
        ref_q3Label.setToolTipText("ST5000 Reference Quaternion, 3rd vector element");
        ref_q4Label.setToolTipText("ST5000 Reference Quaternion, angle element");

        dis_yLabel.setToolTipText("ST5000 Disturbance Attitude: Yaw");
        dis_pLabel.setToolTipText("ST5000 Disturbance Attitude: Pitch");
        dis_rLabel.setToolTipText("ST5000 Disturbance Attitude: Roll");
        dis_q1Label.setToolTipText("ST5000 Disturbance Quaternion, 1st vector element");
        dis_q2Label.setToolTipText("ST5000 Disturbance Quaternion, 2nd vector element");
        dis_q3Label.setToolTipText("ST5000 Disturbance Quaternion, 3rd vector element");
        dis_q4Label.setToolTipText("ST5000 Disturbance Quaternion, angle element");

        net_raLabel.setToolTipText("ST5000 Combined Attitude: Right Ascension");
        net_decLabel.setToolTipText("ST5000 Combined Attitude: Declination");
        net_rollLabel.setToolTipText("ST5000 Combined Attitude: Roll");
        net_q1Label.setToolTipText("ST5000 Combined Quaternion, 1st vector element");
        net_q2Label.setToolTipText("ST5000 Combined Quaternion, 2nd vector element");
        net_q3Label.setToolTipText("ST5000 Combined Quaternion, 3rd vector element");
        net_q4Label.setToolTipText("ST5000 Combined Quaternion, angle element");

        acs_raLabel.setToolTipText("ACS Combined Attitude: Right Ascension");
        acs_decLabel.setToolTipText("ACS Combined Attitude: Declination");
        acs_rollLabel.setToolTipText("ACS Combined Attitude: Roll");
        acs_q1Label.setToolTipText("ACS Combined Quaternion, 1st vector element");
        acs_q2Label.setToolTipText("ACS Combined Quaternion, 2nd vector element");
        acs_q3Label.setToolTipText("ACS Combined Quaternion, 3rd vector element");
        acs_q4Label.setToolTipText("ACS Combined Quaternion, angle element");

        JPanel p;
        JPanel p1;
        JPanel p2;
        JPanel p3;
        JPanel p4;
        JPanel p5;
        JPanel p6;
        JPanel p7;
        JPanel p8;
        JPanel p9;
        JPanel p10;
        JPanel p11;
        JPanel p12;
        JPanel p13;
        JPanel p14;
        JPanel p15;

        // Each of the eight boxes follows this pattern: a BorderLayout with 6-pixel horizontal and
        // vertical gaps, names in WEST and values in CENTER, so the value column takes any extra
        // width.
        JPanel p2a = new JPanel();
        TitledBorder p2aBorder =
            BorderFactory.createTitledBorder("ST5000 Reference Attitude");
        p2a.setBorder(p2aBorder);
        p2a.setLayout(new BorderLayout(6, 6));

        // GridLayout(0, 1) gives one column with as many rows as components added. The name column
        // and the value column must therefore receive the same number of labels in the same order,
        // or a value would sit beside the wrong name.
        p = new JPanel(new GridLayout(0, 1));
        p.add(ref_raLabel);
        p.add(ref_decLabel);
        p.add(ref_rollLabel);
        p2a.add(p, BorderLayout.WEST);

        p1 = new JPanel(new GridLayout(0, 1));
        p1.add(ref_raValue);
        p1.add(ref_decValue);
        p1.add(ref_rollValue);
        p2a.add(p1, BorderLayout.CENTER);

        JPanel p2b = new JPanel();
        TitledBorder p2bBorder =
            BorderFactory.createTitledBorder("ST5000 Reference Q");
        p2b.setBorder(p2bBorder);
        p2b.setLayout(new BorderLayout(6, 6));

        p2 = new JPanel(new GridLayout(0, 1));
        p2.add(ref_q1Label);
        p2.add(ref_q2Label);
        p2.add(ref_q3Label);
        p2.add(ref_q4Label);
        p2b.add(p2, BorderLayout.WEST);

        p3 = new JPanel(new GridLayout(0, 1));
        p3.add(ref_q1Value);
        p3.add(ref_q2Value);
        p3.add(ref_q3Value);
        p3.add(ref_q4Value);
        p2b.add(p3, BorderLayout.CENTER);

        // The disturbance box repeats the reference layout, with yaw, pitch and roll rows in place
        // of RA, Dec and Roll.
        JPanel p3a = new JPanel();
        TitledBorder p3aBorder =
            BorderFactory.createTitledBorder("ST5000 Disturbance Attitude");
        p3a.setBorder(p3aBorder);
        p3a.setLayout(new BorderLayout(6, 6));

        p4 = new JPanel(new GridLayout(0, 1));
        p4.add(dis_yLabel);
        p4.add(dis_pLabel);
        p4.add(dis_rLabel);
        p3a.add(p4, BorderLayout.WEST);

        p5 = new JPanel(new GridLayout(0, 1));
        p5.add(dis_yValue);
        p5.add(dis_pValue);
        p5.add(dis_rValue);
        p3a.add(p5, BorderLayout.CENTER);

        JPanel p3b = new JPanel();
        TitledBorder p3bBorder =
            BorderFactory.createTitledBorder("ST5000 Disturbance Q");
        p3b.setBorder(p3bBorder);
        p3b.setLayout(new BorderLayout(6, 6));

        p6 = new JPanel(new GridLayout(0, 1));
        p6.add(dis_q1Label);
        p6.add(dis_q2Label);
        p6.add(dis_q3Label);
        p6.add(dis_q4Label);
        p3b.add(p6, BorderLayout.WEST);

        p7 = new JPanel(new GridLayout(0, 1));
        p7.add(dis_q1Value);
        p7.add(dis_q2Value);
        p7.add(dis_q3Value);
        p7.add(dis_q4Value);
        p3b.add(p7, BorderLayout.CENTER);

        JPanel p4a = new JPanel();
        TitledBorder p4aBorder =
            BorderFactory.createTitledBorder("ST5000 Combined Attitude");
        p4a.setBorder(p4aBorder);
        p4a.setLayout(new BorderLayout(6, 6));

        p8 = new JPanel(new GridLayout(0, 1));
        p8.add(net_raLabel);
        p8.add(net_decLabel);
        p8.add(net_rollLabel);
        p4a.add(p8, BorderLayout.WEST);

        p9 = new JPanel(new GridLayout(0, 1));
        p9.add(net_raValue);
        p9.add(net_decValue);
        p9.add(net_rollValue);
        p4a.add(p9, BorderLayout.CENTER);

        JPanel p4b = new JPanel();
        TitledBorder p4dBorder =
            BorderFactory.createTitledBorder("ST5000 Combined Q");
        p4b.setBorder(p4dBorder);
        p4b.setLayout(new BorderLayout(6, 6));

        p10 = new JPanel(new GridLayout(0, 1));
        p10.add(net_q1Label);
        p10.add(net_q2Label);
        p10.add(net_q3Label);
        p10.add(net_q4Label);
        p4b.add(p10, BorderLayout.WEST);

        p11 = new JPanel(new GridLayout(0, 1));
        p11.add(net_q1Value);
        p11.add(net_q2Value);
        p11.add(net_q3Value);
        p11.add(net_q4Value);
        p4b.add(p11, BorderLayout.CENTER);

        // The ACS boxes use the same layout and are filled from q_acs.
        JPanel p5a = new JPanel();
        TitledBorder p5aBorder =
            BorderFactory.createTitledBorder("ACS Attitude");
        p5a.setBorder(p5aBorder);
        p5a.setLayout(new BorderLayout(6, 6));

        p12 = new JPanel(new GridLayout(0, 1));
        p12.add(acs_raLabel);
        p12.add(acs_decLabel);
        p12.add(acs_rollLabel);
        p5a.add(p12, BorderLayout.WEST);

        p13 = new JPanel(new GridLayout(0, 1));
        p13.add(acs_raValue);
        p13.add(acs_decValue);
        p13.add(acs_rollValue);
        p5a.add(p13, BorderLayout.CENTER);

        JPanel p5b = new JPanel();
        TitledBorder p5bBorder =
            BorderFactory.createTitledBorder("ACS Quaternion");
        p5b.setBorder(p5bBorder);
        p5b.setLayout(new BorderLayout(6, 6));

        p14 = new JPanel(new GridLayout(0, 1));
        p14.add(acs_q1Label);
        p14.add(acs_q2Label);
        p14.add(acs_q3Label);
        p14.add(acs_q4Label);
        p5b.add(p14, BorderLayout.WEST);

        p15 = new JPanel(new GridLayout(0, 1));
        p15.add(acs_q1Value);
        p15.add(acs_q2Value);
        p15.add(acs_q3Value);
        p15.add(acs_q4Value);
        p5b.add(p15, BorderLayout.CENTER);

        // The outer panel uses BorderLayout with only WEST and EAST filled, so any extra width
        // stays empty between the two columns.
        setLayout(new BorderLayout());

        JPanel p16 = new JPanel(new GridLayout(4, 2));
        p16.add(p2a); p16.add(p2b); p16.add(p3a); p16.add(p3b);
        p16.add(p4a); p16.add(p4b); p16.add(p5a); p16.add(p5b);

        // A Swing component can have only one parent, so the last add decides where each box
        // appears. This column holds the four angle boxes in the order reference, disturbance,
        // combined, ACS.
        JPanel p17 = new JPanel(new GridLayout(0, 1));
        p17.add(p2a); p17.add(p3a); p17.add(p4a); p17.add(p5a);
        // The quaternion boxes go in the same order, so each row of the panel lines up an angle
        // box with its matching quaternion box.
        JPanel p21 = new JPanel(new GridLayout(0, 1));
        p21.add(p2b); p21.add(p3b); p21.add(p4b); p21.add(p5b);

        add(p17, BorderLayout.WEST);
        add(p21, BorderLayout.EAST);
    }

    /**
     * st5k2Data must not be null, since its qr field is read first. Because this method calls
     * JLabel.setText, Swing's threading rule says it should run on the event dispatch thread.
     */
    public void refresh(St5k2Data st5k2Data) {
        // qr and qd are each passed through the Quaternion constructor, while q_acs near the end
        // is used as the stored object itself.
        Quaternion qr = new Quaternion(st5k2Data.qr);
        // The reference, combined and ACS sections all build EulerAngles with first argument 10
        // and read ra, dec and roll. The disturbance section uses 0 and reads phi, theta and psi
        // instead.
        EulerAngles ea = new EulerAngles(10, qr);
        Angle r = new Angle(0.0);

        // Here setRadians comes before setRange in each step. RA and roll get setRange(0.0, 1),
        // while declination gets setRange(-0.5, 1).
        r.setRadians(ea.ra());
        r.setRange(0.0, 1);

        // RA is formatted with toHMS, and declination and roll with toDMS, each with argument 3.
        String s = r.toHMS(3);
        ref_raValue.setText(s);

        r.setRadians(ea.dec());
        r.setRange(-0.5, 1);

        s = r.toDMS(3);
        ref_decValue.setText(s);

        r.setRadians(ea.roll());
        r.setRange(0.0, 1);

        s = r.toDMS(3);
        ref_rollValue.setText(s);


        // Each quaternion element is printed with Format.ffmt at precision 6.
        s = Format.ffmt(qr.q1(), 6);
        ref_q1Value.setText(s);

        s = Format.ffmt(qr.q2(), 6);
        ref_q2Value.setText(s);

        s = Format.ffmt(qr.q3(), 6);
        ref_q3Value.setText(s);

        s = Format.ffmt(qr.q4(), 6);
        ref_q4Value.setText(s);

        Quaternion qd = new Quaternion(st5k2Data.qd);
        // The disturbance quaternion is converted with first argument 0, unlike the other three
        // sections.
        ea = new EulerAngles(0, qd);
        // A fresh Angle is used for each section, so no state carries over from the reference
        // section.
        r = new Angle(0.0);

        // Yaw and pitch use setRange(-0.5, 1) and roll uses setRange(0.0, 1), matching the
        // declination and roll choices of the reference section.
        r.setRadians(ea.phi());
        r.setRange(-0.5, 1);

        s = r.toDMS(3);
        dis_yValue.setText(s);


        r.setRadians(ea.theta());
        r.setRange(-0.5, 1);

        s = r.toDMS(3);
        dis_pValue.setText(s);


        r.setRadians(ea.psi());
        r.setRange(0.0, 1);

        s = r.toDMS(3);
        dis_rValue.setText(s);

        s = Format.ffmt(qd.q1(), 6);
        dis_q1Value.setText(s);

        s = Format.ffmt(qd.q2(), 6);
        dis_q2Value.setText(s);

        s = Format.ffmt(qd.q3(), 6);
        dis_q3Value.setText(s);

        s = Format.ffmt(qd.q4(), 6);
        dis_q4Value.setText(s);

        Quaternion qc = new Quaternion(0.0, 0.0, 0.0, 1.0);
        // The combined quaternion is qr.times(qd), with the reference on the left and the
        // disturbance on the right. It is recomputed on every call, so it follows any change in
        // either input.
        qc = qr.times(qd);
        // The combined attitude is converted and formatted exactly like the reference attitude, so
        // both boxes show comparable values.
        ea = new EulerAngles(10, qc);
        r = new Angle(0.0);

        r.setRadians(ea.ra());
        r.setRange(0.0, 1);

        s = r.toHMS(3);
        net_raValue.setText(s);

        r.setRadians(ea.dec());
        r.setRange(-0.5, 1);

        s = r.toDMS(3);
        net_decValue.setText(s);

        r.setRadians(ea.roll());
        r.setRange(0.0, 1);

        s = r.toDMS(3);
        net_rollValue.setText(s);


        s = Format.ffmt(qc.q1(), 6);
        net_q1Value.setText(s);

        s = Format.ffmt(qc.q2(), 6);
        net_q2Value.setText(s);

        s = Format.ffmt(qc.q3(), 6);
        net_q3Value.setText(s);

        s = Format.ffmt(qc.q4(), 6);
        net_q4Value.setText(s);

        // q_acs is used directly without passing it through the Quaternion constructor. It must
        // not be null, because its elements are read below.
        Quaternion q_acs = st5k2Data.q_acs;
        // The same EulerAngles argument and setRange pairs as the reference section are used here,
        // so the ACS and ST5000 readouts are formatted alike.
        ea = new EulerAngles(10, q_acs);
        r = new Angle(0.0);

        r.setRadians(ea.ra());
        r.setRange(0.0, 1);

        s = r.toHMS(3);
        acs_raValue.setText(s);

        r.setRadians(ea.dec());
        r.setRange(-0.5, 1);

        s = r.toDMS(3);
        acs_decValue.setText(s);

        r.setRadians(ea.roll());
        r.setRange(0.0, 1);

        s = r.toDMS(3);
        acs_rollValue.setText(s);


        s = Format.ffmt(q_acs.q1(), 6);
        acs_q1Value.setText(s);

        s = Format.ffmt(q_acs.q2(), 6);
        acs_q2Value.setText(s);

        s = Format.ffmt(q_acs.q3(), 6);
        acs_q3Value.setText(s);

        s = Format.ffmt(q_acs.q4(), 6);
        acs_q4Value.setText(s);
    }


    /**
     * Shows the panel alone in a frame without calling refresh, so only the placeholder text
     * appears. It then prints the size that pack() chose.
     */
    public static void main(String[] args) {
        St5k2AttitudePanel p = new St5k2AttitudePanel();
        JFrame f = new JFrame(p.getClass().getName());
        f.getContentPane().add(p);
        f.pack();
        f.setVisible(true);
        System.out.println("frame size " + f.getSize());
    }
}
