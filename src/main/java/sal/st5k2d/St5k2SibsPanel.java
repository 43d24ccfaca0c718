/*
 * Reuses the inherited eight-LED layout under a "Software Inputs" title. The LEDs are driven from
 * the sibs field of each St5k2Data rather than from the digital input bits.
 */
package sal.st5k2d;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.border.TitledBorder;

/**
 * Class to interface with 8 Software Input Bits.  Mostly for
 * monitoring.
 *
 **/
public class St5k2SibsPanel extends St5k2DibsPanel {

  private static final long serialVersionUID = 1L;

  public St5k2SibsPanel() {
    super();
    TitledBorder title = BorderFactory.createTitledBorder("Software Inputs");
    this.setBorder(title);
  }

  /**
   * Set the panel's LED's state based on the given st5k2Data.
   **/
  public void refresh(St5k2Data st5k2Data) {

    // Each LED is given true when its bit is clear. For sibs 0x81, dib7LED and dib0LED get false
    // and the other six get true. Only the low eight bits are read.
    int dibs = st5k2Data.sibs;
    dib7LED.setState((dibs&0x80) == 0);
    dib6LED.setState((dibs&0x40) == 0);
    dib5LED.setState((dibs&0x20) == 0);
    dib4LED.setState((dibs&0x10) == 0);
    dib3LED.setState((dibs&0x08) == 0);
    dib2LED.setState((dibs&0x04) == 0);
    dib1LED.setState((dibs&0x02) == 0);
    dib0LED.setState((dibs&0x01) == 0);
  }

  /**
   * For testing.
   **/
  public static void main(String [ ] args) {
    St5k2SibsPanel p = new St5k2SibsPanel();
    JFrame f = new JFrame(p.getClass().getName());
    f.getContentPane().add(p);
    f.pack();
    f.setVisible(true);
    System.out.println(new StringBuffer("frame size ")
                       .append(f.getSize()).toString());
  }
}
