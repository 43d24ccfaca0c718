/*
 * Shows the eight digital output bits as LEDs beside named labels in a panel with a Digital
 * Outputs border. The constructor places the LEDs and labels in two eight-row grids in matching
 * bit order, 7 down to 0. refresh takes the dobs field of an St5k2Data and lights each LED whose
 * bit is set.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.widgets.LED;

public class St5k2DobsPanel extends JPanel {
    //-----------------------------------------------------------
    // class data
    private static final long serialVersionUID = 1L;
    private final LED dobs7LED = new LED();
    private final LED dobs6LED = new LED();
    private final LED dobs5LED = new LED();
    private final LED dobs4LED = new LED();
    private final LED dobs3LED = new LED();
    private final LED dobs2LED = new LED();
    private final LED dobs1LED = new LED();
    private final LED dobs0LED = new LED();

    private final JLabel dobs7Label = new JLabel("PIT Active");
    private final JLabel dobs6Label = new JLabel("LIS Active");
    private final JLabel dobs5Label = new JLabel("Locked");
    private final JLabel dobs4Label = new JLabel("Heartbeat");
    private final JLabel dobs3Label = new JLabel("NOOP");
    private final JLabel dobs2Label = new JLabel("NOOP");
    private final JLabel dobs1Label = new JLabel("NOOP");
    private final JLabel dobs0Label = new JLabel("NOOP");
    //-----------------------------------------------------------
    // Constructor
    public St5k2DobsPanel() {
        // The border is built per instance here rather than shared through a static field as in
        // the other panels.
        TitledBorder title = BorderFactory.createTitledBorder("Digital Outputs");
        setBorder(title);

        dobs7Label.setToolTipText("Progressive Image Transmission is Running");
        dobs6Label.setToolTipText("Lost In Space Is Running");
        dobs5Label.setToolTipText("ST5000 is tracking");
        dobs4Label.setToolTipText("Driven by the QNX Timer interrupt; must be blinking");
        dobs3Label.setToolTipText("Not Currently Assigned");
        dobs2Label.setToolTipText("Not Currently Assigned");
        dobs1Label.setToolTipText("Not Currently Assigned");
        dobs0Label.setToolTipText("Not Currently Assigned");

        JPanel ledPanel = new JPanel();
        // Eight rows in one column; row n of the LED grid and row n of the label grid belong to
        // the same bit.
        ledPanel.setLayout(new GridLayout(8,0));
        ledPanel.add(dobs7LED);
        ledPanel.add(dobs6LED);
        ledPanel.add(dobs5LED);
        ledPanel.add(dobs4LED);
        ledPanel.add(dobs3LED);
        ledPanel.add(dobs2LED);
        ledPanel.add(dobs1LED);
        ledPanel.add(dobs0LED);

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new GridLayout(8,0));
        labelPanel.add(dobs7Label);
        labelPanel.add(dobs6Label);
        labelPanel.add(dobs5Label);
        labelPanel.add(dobs4Label);
        labelPanel.add(dobs3Label);
        labelPanel.add(dobs2Label);
        labelPanel.add(dobs1Label);
        labelPanel.add(dobs0Label);

        // The LEDs keep their preferred width on the west; the labels in the center take any extra
        // width.
        setLayout(new BorderLayout());
        add(ledPanel, BorderLayout.WEST);
        add(labelPanel, BorderLayout.CENTER);
    }
    //-----------------------------------------------------------
    // Other methods
    public void refresh(St5k2Data st5k2Data) {
        // Outputs are read active-high, the opposite of the input panel: for dobs = 0x30, masks
        // 0x20 and 0x10 match, so the Locked and Heartbeat LEDs light.
        int dobs = st5k2Data.dobs;
        dobs7LED.setState((dobs & 0x80) != 0);
        dobs6LED.setState((dobs & 0x40) != 0);
        dobs5LED.setState((dobs & 0x20) != 0);
        dobs4LED.setState((dobs & 0x10) != 0);
        dobs3LED.setState((dobs & 0x08) != 0);
        dobs2LED.setState((dobs & 0x04) != 0);
        dobs1LED.setState((dobs & 0x02) != 0);
        dobs0LED.setState((dobs & 0x01) != 0);

    }

    /**
     * Standalone preview of the panel; prints the packed frame size.
     */
    public static void main(String[] args) {
        St5k2DobsPanel p = new St5k2DobsPanel ();
      JFrame f=new JFrame (p.getClass().getName());
      f.getContentPane().add(p);
      f.pack();
      f.setVisible(true);
      System.out.println("frame size "+f.getSize());
    }
}
