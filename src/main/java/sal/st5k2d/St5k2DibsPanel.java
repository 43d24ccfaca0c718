/*
 * Shows the eight digital input bits as LEDs beside named labels in a titled panel. The
 * constructor stacks the LEDs and labels in two eight-row grids in the same bit order, 7 down to
 * 0. refresh sets each LED from the dibs field of an St5k2Data, lighting it when its bit is clear.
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

public class St5k2DibsPanel extends JPanel {
    //-----------------------------------------------------------
    // class data
    private static final long serialVersionUID = 1L;
    private static final TitledBorder border=
            BorderFactory.createTitledBorder("Digital Inputs");

    /**
     * Protected rather than private, so code in this package and subclasses can reach the LEDs
     * directly.
     */
    protected LED dib7LED = new LED();
    protected LED dib6LED = new LED();
    protected LED dib5LED = new LED();
    protected LED dib4LED = new LED();
    protected LED dib3LED = new LED();
    protected LED dib2LED = new LED();
    protected LED dib1LED = new LED();
    protected LED dib0LED = new LED();

    private final JLabel dib7Label = new JLabel("TST-ENA");
    private final JLabel dib6Label = new JLabel("PIT-ENA");
    private final JLabel dib5Label = new JLabel("LIS-ENA");
    private final JLabel dib4Label = new JLabel("ACQ-CMD");
    private final JLabel dib3Label = new JLabel("Blobmode");
    private final JLabel dib2Label = new JLabel("LIS-TST");
    private final JLabel dib1Label = new JLabel("ACS-ENA");
    private final JLabel dib0Label = new JLabel("HRTB");
    //-----------------------------------------------------------
    // Constructor
    public St5k2DibsPanel() {
        setBorder(border);

        dib7Label.setToolTipText("Test Mode Indicator");
        dib6Label.setToolTipText("Run PIT after each Acquire");
        dib5Label.setToolTipText("Run LIS after each Acquire");
        dib4Label.setToolTipText("Try to acquire stars");
        dib3Label.setToolTipText("Track the biggest blob");
        dib2Label.setToolTipText("Use fake reference attitude");
        dib1Label.setToolTipText("Send guidance data to ACS");
        dib0Label.setToolTipText("Send High Rate Track Boxes");

        JPanel ledPanel = new JPanel();
        // GridLayout(8, 0) fixes eight rows in a single column, one row per bit.
        ledPanel.setLayout(new GridLayout(8,0));
        ledPanel.add(dib7LED);
        ledPanel.add(dib6LED);
        ledPanel.add(dib5LED);
        ledPanel.add(dib4LED);
        ledPanel.add(dib3LED);
        ledPanel.add(dib2LED);
        ledPanel.add(dib1LED);
        ledPanel.add(dib0LED);

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new GridLayout(8,0));
        labelPanel.add(dib7Label);
        labelPanel.add(dib6Label);
        labelPanel.add(dib5Label);
        labelPanel.add(dib4Label);
        labelPanel.add(dib3Label);
        labelPanel.add(dib2Label);
        labelPanel.add(dib1Label);
        labelPanel.add(dib0Label);

        // The labels take the center, so any extra width goes to them while the LED column keeps
        // its preferred width.
        setLayout(new BorderLayout());
        add(ledPanel, BorderLayout.WEST);
        add(labelPanel, BorderLayout.CENTER);
    }
    //-----------------------------------------------------------
    // Other methods
    public void refresh(St5k2Data st5k2Data) {
        // Inputs are read active-low here: an LED is on when its bit is 0. For dibs = 0xFE only
        // bit 0 is clear, so only dib0LED (HRTB) lights; for 0xFF every LED stays off.
        int dib = st5k2Data.dibs;
        dib7LED.setState((dib & 0x80) == 0);
        dib6LED.setState((dib & 0x40) == 0);
        dib5LED.setState((dib & 0x20) == 0);
        dib4LED.setState((dib & 0x10) == 0);
        dib3LED.setState((dib & 0x08) == 0);
        dib2LED.setState((dib & 0x04) == 0);
        dib1LED.setState((dib & 0x02) == 0);
        dib0LED.setState((dib & 0x01) == 0);
    }

    /**
     * Standalone preview of the panel; prints the packed frame size.
     */
    public static void main(String[] args) {
      St5k2DibsPanel p = new St5k2DibsPanel ();
      JFrame f=new JFrame (p.getClass().getName());
      f.getContentPane().add(p);
      f.pack();
      f.setVisible(true);
      System.out.println("frame size "+f.getSize());
    }
}
