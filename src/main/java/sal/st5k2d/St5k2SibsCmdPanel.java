/*
 * Presents sixteen buttons that switch the eight software input bits on and off, with one On
 * button and one Off button per bit. Each button carries a lowercase action command string such as
 * "pit enable". Every click reaches actionPerformed, which republishes that string as a "command"
 * property change to whatever listeners were registered through addPropertyChangeListener. The
 * panel keeps no bit state of its own, so the listeners decide what each string means.
 */
package sal.st5k2d;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.util.PropertyChangeProducer;

public class St5k2SibsCmdPanel extends JPanel
    implements ActionListener, PropertyChangeProducer {

  private static final long serialVersionUID = 1L;

  /**
   * The border is static and final, so every instance of the panel sets the same TitledBorder
   * object.
   */
  private final static TitledBorder border =
      BorderFactory.createTitledBorder("Software Input Bits");

  /**
   * The digit in each name is the bit number, running from 7 down to 0. The On button and the Off
   * button for the same bit end up in the same row.
   */
  private final JButton sib7On = new JButton("Test Mode On");
  private final JButton sib6On = new JButton("PIT Enable");
  private final JButton sib5On = new JButton("LIS Enable");
  private final JButton sib4On = new JButton("Acquire Enable");
  private final JButton sib3On = new JButton("Blobmode Enable");
  private final JButton sib2On = new JButton("LIS Test Enable");
  private final JButton sib1On = new JButton("ACS Enable");
  private final JButton sib0On = new JButton("HRTB Enable");

  private final JButton sib7Off = new JButton("Test Mode Off");
  private final JButton sib6Off = new JButton("PIT Disable");
  private final JButton sib5Off = new JButton("LIS Disable");
  private final JButton sib4Off = new JButton("Acquire Disable");
  private final JButton sib3Off = new JButton("Blobmode Disable");
  private final JButton sib2Off = new JButton("LIS Test Disable");
  private final JButton sib1Off = new JButton("ACS Disable");
  private final JButton sib0Off = new JButton("HRTB Disable");

  public St5k2SibsCmdPanel() {

    this.setBorder(border);

    sib7On.setToolTipText("Enables Test Mode");
    sib6On.setToolTipText("Enables Progressive Image Transmission");
    sib5On.setToolTipText("Enables Lost-in-Space");
    sib4On.setToolTipText("Enables Acquisition");
    sib3On.setToolTipText("Enables Blob tracking");
    sib2On.setToolTipText("Enables Lost-in-Space test mode");
    sib1On.setToolTipText("Enables ACS for commanding");
    sib0On.setToolTipText("Enables High Rate Track Boxes");

    sib7Off.setToolTipText("Disables Test Mode");
    sib6Off.setToolTipText("Disables Progressive Image Transmission");
    sib5Off.setToolTipText("Disables Lost-in-Space");
    sib4Off.setToolTipText("Disables Acquisition");
    sib3Off.setToolTipText("Disables Blob tracking");
    sib2Off.setToolTipText("Disables Lost-in-Space test mode");
    sib1Off.setToolTipText("Disables ACS for commanding");
    sib0Off.setToolTipText("Disables High Rate Track Boxs");

    JPanel p1 = new JPanel();
    // GridLayout(8, 0) fixes eight rows and works out the column count from the number of
    // components. The eight On buttons therefore stack in one column, with bit 7 at the top.
    p1.setLayout(new GridLayout(8, 0));
    p1.add(sib7On);
    p1.add(sib6On);
    p1.add(sib5On);
    p1.add(sib4On);
    p1.add(sib3On);
    p1.add(sib2On);
    p1.add(sib1On);
    p1.add(sib0On);

    JPanel p2 = new JPanel();
    p2.setLayout(new GridLayout(8, 0));
    p2.add(sib7Off);
    p2.add(sib6Off);
    p2.add(sib5Off);
    p2.add(sib4Off);
    p2.add(sib3Off);
    p2.add(sib2Off);
    p2.add(sib1Off);
    p2.add(sib0Off);

    // Zero rows and two columns put p1 on the left and p2 on the right. Each row then pairs a
    // bit's enable button with its disable button.
    this.setLayout(new GridLayout(0,2));
    this.add(p1);
    this.add(p2);


    // Listeners receive these strings unchanged, so renaming one changes the command that every
    // listener sees.
    sib7On.setActionCommand("test enable");
    sib6On.setActionCommand("pit enable");
    sib5On.setActionCommand("lis enable");
    sib4On.setActionCommand("acquire enable");
    sib3On.setActionCommand("blobmode enable");
    sib2On.setActionCommand("listest enable");
    sib1On.setActionCommand("acs enable");
    sib0On.setActionCommand("hrtb enable");

    sib7Off.setActionCommand("test disable");
    sib6Off.setActionCommand("pit disable");
    sib5Off.setActionCommand("lis disable");
    sib4Off.setActionCommand("acquire disable");
    sib3Off.setActionCommand("blobmode disable");
    sib2Off.setActionCommand("listest disable");
    sib1Off.setActionCommand("acs disable");
    sib0Off.setActionCommand("hrtb disable");

    // All sixteen buttons share this one handler, and the action command is the only thing that
    // tells them apart.
    sib7On.addActionListener(this);
    sib6On.addActionListener(this);
    sib5On.addActionListener(this);
    sib4On.addActionListener(this);
    sib3On.addActionListener(this);
    sib2On.addActionListener(this);
    sib1On.addActionListener(this);
    sib0On.addActionListener(this);

    sib7Off.addActionListener(this);
    sib6Off.addActionListener(this);
    sib5Off.addActionListener(this);
    sib4Off.addActionListener(this);
    sib3Off.addActionListener(this);
    sib2Off.addActionListener(this);
    sib1Off.addActionListener(this);
    sib0Off.addActionListener(this);
  }

  /*
   * Implement ActionListener.actionPerformed()
   */
  public void actionPerformed(ActionEvent event) {

    // The old value is always null, and PropertyChangeSupport fires whenever either value is null.
    // Pressing the same button twice therefore delivers two events instead of being suppressed as
    // an unchanged value.
    changes.firePropertyChange("command",
                               null,
                               event.getActionCommand());
  }

  /*
   * Implement PropertyChangeProducer
   */
  private final PropertyChangeSupport changes =
      new PropertyChangeSupport(this);

  /**
   * The changes field is declared after actionPerformed, but field initialization sets it before
   * the constructor body runs. Listeners can therefore be added, and events fired, as soon as the
   * panel exists.
   */
  public void addPropertyChangeListener(PropertyChangeListener pcl) {
    changes.addPropertyChangeListener(pcl);
  }

  public void removePropertyChangeListener(PropertyChangeListener pcl) {
    changes.removePropertyChangeListener(pcl);
  }

  public void refresh(St5k2Data st5k2Data) {
  }

  /**
   * For testing.
   **/
  public static void main(String [ ] args) {
    // Shows the panel alone in a frame and prints its packed size. Clicks here fire events that no
    // listener receives.
    St5k2SibsCmdPanel p = new St5k2SibsCmdPanel();
    JFrame f = new JFrame(p.getClass().getName());
    f.getContentPane().add(p);
    f.pack();
    f.setVisible(true);
    System.out.println(new StringBuffer("frame size ")
                       .append(f.getSize()).toString());
  }

}
