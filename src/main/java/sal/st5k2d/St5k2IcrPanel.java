/*
 * Displays the eight bits of the Image Control Register as a column of LEDs, each with a text
 * label beside it; the panel only displays and has no commands or listeners. The constructor
 * builds two parallel one-column grids, LEDs in WEST and labels in EAST. refresh sets each LED
 * from the icr field of the St5k2Data it is given.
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

/**
 * The St5k2IcrPanel class displays the settings of the Image Control Register.
 *
 * <h3>Introduction</h3>
 *
 * The status of each Image Control Register (ICR) bit is displayed by an
 * LED with a label beside it.
 *
 */

public class St5k2IcrPanel extends JComponent
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;


    /**
     * The titled border for this panel.
     */

    private static TitledBorder border
      = BorderFactory.createTitledBorder("Image Control Register Status");


    /**
     * The ICR LEDs.
     */

    private final LED csr7LED = new LED();
    private final LED csr6LED = new LED();
    private final LED csr5LED = new LED();
    private final LED csr4LED = new LED();
    private final LED csr3LED = new LED();
    private final LED csr2LED = new LED();
    private final LED csr1LED = new LED();
    private final LED csr0LED = new LED();


    /**
     * The labels beside the LEDs.
     */

    private final JLabel csr7Label = new JLabel();
    private final JLabel csr6Label = new JLabel();
    private final JLabel csr5Label = new JLabel();
    private final JLabel csr4Label = new JLabel();
    private final JLabel csr3Label = new JLabel();
    private final JLabel csr2Label = new JLabel();
    private final JLabel csr1Label = new JLabel();
    private final JLabel csr0Label = new JLabel();


    /**
     * The St5k2IcrPanel default constructor.
     */

    public St5k2IcrPanel()
    {
      super();

      // border is static, so every instance shares one TitledBorder object.
      setBorder(border);

      csr7Label.setText("TBD");
      csr6Label.setText("TBD");
      csr5Label.setText("TBD");
      csr4Label.setText("TBD");
      csr3Label.setText("TBD");
      csr2Label.setText("TBD");
      // The labels for bits 1 and 0 are phrased as questions that the LED beside each answers: lit
      // means the bit is set.
      csr1Label.setText("Show B/Write A?");
      csr0Label.setText("Show Image?");

      csr7Label.setToolTipText("TBD");
      csr6Label.setToolTipText("TBD");
      csr5Label.setToolTipText("TBD");
      csr4Label.setToolTipText("TBD");
      csr3Label.setToolTipText("TBD");
      csr2Label.setToolTipText("TBD");
      csr1Label.setToolTipText("Show Image RAM B/A");
      csr0Label.setToolTipText("Show/Hide Image RAM");

      JPanel ledPanel = new JPanel();
      // Both grids have one column and add bit 7 first, so each label sits on the same row as its
      // LED only while the two add orders match.
      ledPanel.setLayout(new GridLayout(0,1));
      ledPanel.add(csr7LED);
      ledPanel.add(csr6LED);
      ledPanel.add(csr5LED);
      ledPanel.add(csr4LED);
      ledPanel.add(csr3LED);
      ledPanel.add(csr2LED);
      ledPanel.add(csr1LED);
      ledPanel.add(csr0LED);

      JPanel labelPanel = new JPanel();
      labelPanel.setLayout(new GridLayout(0,1));
      labelPanel.add(csr7Label);
      labelPanel.add(csr6Label);
      labelPanel.add(csr5Label);
      labelPanel.add(csr4Label);
      labelPanel.add(csr3Label);
      labelPanel.add(csr2Label);
      labelPanel.add(csr1Label);
      labelPanel.add(csr0Label);

      // With nothing in CENTER, BorderLayout gives WEST and EAST their preferred widths and leaves
      // any extra width empty between them.
      setLayout(new BorderLayout());
      add(ledPanel, BorderLayout.WEST);
      add(labelPanel, BorderLayout.EAST);
    }


    /**
     * Refresh the St5k2IcrPanel data.
     * @param st5k2Data A St5k2 data object.
     */

    public void refresh(St5k2Data st5k2Data)
    {
      // This uses the same decoding as the command panel: a null argument throws, and bits above
      // 0x80 are ignored. For example, icr = 0x03 lights only the Show B/Write A? and Show Image?
      // LEDs.
      int csr = st5k2Data.icr;

      csr7LED.setState((csr & 0x80) != 0);
      csr6LED.setState((csr & 0x40) != 0);
      csr5LED.setState((csr & 0x20) != 0);
      csr4LED.setState((csr & 0x10) != 0);
      csr3LED.setState((csr &    8) != 0);
      csr2LED.setState((csr &    4) != 0);
      csr1LED.setState((csr &    2) != 0);
      csr0LED.setState((csr &    1) != 0);
    }


    /**
     * The main test program.
     * @param args The argument list (ignored).
     */

    public static void main(String args[])
    {
      // Shows the panel alone in a frame sized by pack and prints that size. The LEDs keep their
      // initial state because refresh is never called.
      St5k2IcrPanel p = new St5k2IcrPanel();
      JFrame f = new JFrame(p.getClass().getName());
      f.getContentPane().add(p);
      f.pack();
      f.setVisible(true);
      System.out.println("frame size " + f.getSize());
    }
}
