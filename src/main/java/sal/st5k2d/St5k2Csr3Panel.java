/*
 * Shows the eight bits of the CSR3 status register as a column of LEDs beside a column of labels,
 * inside a titled border. The constructor builds both columns in the same bit order, 7 down to 0,
 * so each LED sits level with its label. refresh then copies the bits of the csr3 field of an
 * St5k2Data into the LEDs, and main opens the panel on its own in a frame.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.widgets.LED;

public class St5k2Csr3Panel extends JComponent {
    //-----------------------------------------------------------
    // class data
    private static final long serialVersionUID = 1L;
    /**
     * Static, so one border object is shared by every instance of the panel.
     */
    private static final TitledBorder border=BorderFactory.createTitledBorder
                   ("ST5252E CSR3 (0x130) Status");

    private final LED csr7LED = new LED();
    private final LED csr6LED = new LED();
    private final LED csr5LED = new LED();
    private final LED csr4LED = new LED();
    private final LED csr3LED = new LED();
    private final LED csr2LED = new LED();
    private final LED csr1LED = new LED();
    private final LED csr0LED = new LED();

    private final JLabel csr7Label  = new JLabel();
    private final JLabel csr6Label  = new JLabel();
    private final JLabel csr5Label  = new JLabel();
    private final JLabel csr4Label  = new JLabel();
    private final JLabel csr3Label  = new JLabel();
    private final JLabel csr2Label  = new JLabel();
    private final JLabel csr1Label  = new JLabel();
    private final JLabel csr0Label  = new JLabel();
    //-----------------------------------------------------------
    // Constructor
    public St5k2Csr3Panel() {
        setBorder(border);

        csr7Label.setText("TBD");
        csr6Label.setText("TBD");
        csr5Label.setText("TBD");
        csr4Label.setText("TBD");
        csr3Label.setText("TBD");
        csr2Label.setText("Show B/Write A?");
        csr1Label.setText("Video Disable");
        csr0Label.setText("Show Graphics?");

        csr7Label.setToolTipText("TBD");
        csr6Label.setToolTipText("TBD");
        csr5Label.setToolTipText("TBD");
        csr4Label.setToolTipText("TBD");
        csr3Label.setToolTipText("TBD");
        csr2Label.setToolTipText("0->A, 1->B");
        csr1Label.setToolTipText("0 -> Hide");
        csr0Label.setToolTipText("1 -> Show");


        // GridLayout(0, 1) gives one column with as many rows as components are added. Adding the
        // LEDs here and the labels below in the same 7-to-0 order keeps row n of each column on
        // the same bit.
        JPanel p1 = new JPanel();
        p1.setLayout(new GridLayout(0, 1));
        p1.add(csr7LED);
        p1.add(csr6LED);
        p1.add(csr5LED);
        p1.add(csr4LED);
        p1.add(csr3LED);
        p1.add(csr2LED);
        p1.add(csr1LED);
        p1.add(csr0LED);

        JPanel p2 = new JPanel();
        p2.setLayout(new GridLayout(0, 1));
        p2.add(csr7Label);
        p2.add(csr6Label);
        p2.add(csr5Label);
        p2.add(csr4Label);
        p2.add(csr3Label);
        p2.add(csr2Label);
        p2.add(csr1Label);
        p2.add(csr0Label);

        // The LED column goes on the west edge and the labels on the east; nothing fills the
        // center, so any extra width opens a gap between them.
        setLayout(new BorderLayout());
        add(p1, BorderLayout.WEST);
        add(p2, BorderLayout.EAST);
    }
    //-----------------------------------------------------------
    // Other methods
    public void refresh(St5k2Data st5k2Data) {
        // Each LED is lit when its bit is set: for csr = 0x05, masks 0x04 and 0x01 match, so only
        // csr2LED and csr0LED turn on; bits above 7 are ignored.
        int csr = st5k2Data.csr3;
        csr7LED.setState((csr & 0x80) != 0);
        csr6LED.setState((csr & 0x40) != 0);
        csr5LED.setState((csr & 0x20) != 0);
        csr4LED.setState((csr & 0x10) != 0);
        csr3LED.setState((csr & 0x08) != 0);
        csr2LED.setState((csr & 0x04) != 0);
        csr1LED.setState((csr & 0x02) != 0);
        csr0LED.setState((csr & 0x01) != 0);
    }
    /**
     * Standalone preview: packs the panel into a frame at its preferred size and prints that size
     * to standard output.
     */
    public static void main(String[] args) {
      St5k2Csr3Panel p = new St5k2Csr3Panel ();
      JFrame f=new JFrame (p.getClass().getName());
      f.getContentPane().add(p);
      f.pack();
      f.setVisible(true);
      System.out.println("frame size "+f.getSize());
    }
}
