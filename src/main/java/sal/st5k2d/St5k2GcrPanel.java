/*
 * Shows a read-only status view of the same 8-bit graphics control register: an LED column and a
 * text label column, with one row per bit from 7 at the top down to 0. The labels are fixed in the
 * constructor, and refresh(St5k2Data) sets each LED from the matching bit of the gcr field. main
 * shows the component alone in a frame as a preview.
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

public class St5k2GcrPanel extends JComponent {
  private static final long serialVersionUID = 1L;

  /**
   * This static TitledBorder is shared by every instance.
   */
  private static final TitledBorder border = BorderFactory.createTitledBorder("Graphics Control Register Status");

  private final LED csr7LED = new LED();
  private final LED csr6LED = new LED();
  private final LED csr5LED = new LED();
  private final LED csr4LED = new LED();

  private final LED csr3LED = new LED();
  private final LED csr2LED = new LED();
  private final LED csr1LED = new LED();
  private final LED csr0LED = new LED();

  private final JLabel csr7Label = new JLabel();
  private final JLabel csr6Label = new JLabel();
  private final JLabel csr5Label = new JLabel();
  private final JLabel csr4Label = new JLabel();

  private final JLabel csr3Label = new JLabel();
  private final JLabel csr2Label = new JLabel();
  private final JLabel csr1Label = new JLabel();
  private final JLabel csr0Label = new JLabel();

  public St5k2GcrPanel() {
    super();
    setBorder(border);

    csr7Label.setText("TBD");
    csr6Label.setText("TBD");
    csr5Label.setText("TBD");
    csr4Label.setText("TBD");

    csr3Label.setText("TBD");
    csr2Label.setText("TBD");
    // Only bits 1 and 0 have descriptive text, which is phrased as a question answered by the LED
    // beside it.
    csr1Label.setText("Show B/Write A?");
    csr0Label.setText("Show Graphics?");

    csr7Label.setToolTipText("TBD");
    csr6Label.setToolTipText("TBD");
    csr5Label.setToolTipText("TBD");
    csr4Label.setToolTipText("TBD");

    csr3Label.setToolTipText("TBD");
    csr2Label.setToolTipText("TBD");
    csr1Label.setToolTipText("Show Graphics RAM B/A");
    csr0Label.setToolTipText("Show/Hide Graphics RAM");

    // The LEDs and labels are both added from bit 7 to bit 0 in single-column grids, so each label
    // lines up with its LED.
    JPanel ledPanel = new JPanel();
    ledPanel.setLayout(new GridLayout(0, 1));

    ledPanel.add(csr7LED);
    ledPanel.add(csr6LED);
    ledPanel.add(csr5LED);
    ledPanel.add(csr4LED);

    ledPanel.add(csr3LED);
    ledPanel.add(csr2LED);
    ledPanel.add(csr1LED);
    ledPanel.add(csr0LED);

    JPanel labelPanel = new JPanel();
    labelPanel.setLayout(new GridLayout(0, 1));

    labelPanel.add(csr7Label);
    labelPanel.add(csr6Label);
    labelPanel.add(csr5Label);
    labelPanel.add(csr4Label);

    labelPanel.add(csr3Label);
    labelPanel.add(csr2Label);
    labelPanel.add(csr1Label);
    labelPanel.add(csr0Label);

    setLayout(new BorderLayout());

    add(ledPanel, BorderLayout.WEST);
    // Nothing goes in CENTER, so any extra width the layout gives this component appears as a gap
    // between the LED column and the label column.
    add(labelPanel, BorderLayout.EAST);

  }

  //----------
  // refresh(): one LED per GCR bit
  //----------
  public void refresh(St5k2Data st5k2Data) {
    // Each LED is lit when its single-bit mask is set in gcr, and bits above 7 are ignored; for
    // example gcr = 0x03 lights only the two bottom LEDs, for bits 1 and 0.
    int csr = st5k2Data.gcr;

    csr7LED.setState((csr & 0b1000_0000) != 0);
    csr6LED.setState((csr & 0b0100_0000) != 0);
    csr5LED.setState((csr & 0b0010_0000) != 0);
    csr4LED.setState((csr & 0b0001_0000) != 0);

    csr3LED.setState((csr & 0b0000_1000) != 0);
    csr2LED.setState((csr & 0b0000_0100) != 0);
    csr1LED.setState((csr & 0b0000_0010) != 0);
    csr0LED.setState((csr & 0b0000_0001) != 0);
  }

  //----------
  // main()
  //----------
  public static void main(String[] args) {
    // This standalone preview shows all LEDs in their initial state, since refresh is never called
    // here.
    St5k2GcrPanel panel = new St5k2GcrPanel();

    JFrame frame = new JFrame(panel.getClass().getName());

    frame.getContentPane().add(panel);
    // pack() sizes the frame from the preferred sizes of the two columns before it is made
    // visible.
    frame.pack();

    frame.setVisible(true);

    System.out.println(new StringBuffer().append("frame size ").append(frame.getSize()).toString());
  }
}
