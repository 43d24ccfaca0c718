/*
 * Builds a Swing panel of buttons and LEDs for graphics commands, and turns each button press into
 * a "command" property-change event that carries a text command string. Most buttons route through
 * actionPerformed, which passes on the button's action command unchanged. The intensity button
 * instead opens a keypad frame over this panel, and listeners added to the panel are also added to
 * that frame, so its commands reach the same receivers. refresh reads status words from a
 * St5k2Data snapshot and lights the LEDs bit by bit, so the panel shows state only as the caller
 * reports it back.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sal.util.PropertyChangeProducer;
import sal.widgets.LED;

public class St5k2GramCmdPanel extends JPanel implements ActionListener,
                                                         ChangeListener,
                                                         PropertyChangeProducer {

  private static final long serialVersionUID = 1L;

  /**
   * Static, so every instance of the panel draws this same titled border.
   */
  private static final TitledBorder border =
    BorderFactory.createTitledBorder("Graphics Commands");

  /**
   * Left-column indicators, one for each row of command buttons so that the grid rows line up.
   */
  private final LED gmlLED  = new LED();
  private final LED gramLED = new LED();
  private final LED videoLED = new LED();
  private final LED gramShowLED = new LED();
  private final LED gramClearLED = new LED();
  private final LED gramLoadLED = new LED();

  /**
   * Left-column buttons. Each pairs by row position with the right-column button declared below,
   * for example gmlOn with gmlOff, and grambShow with gramaShow.
   */
  private final JButton gmlOn = new JButton("GML On");
  private final JButton videoOff = new JButton("Video Off");
  private final JButton gramOn = new JButton("Graphics On");
  private final JButton grambShow = new JButton("Show B/Write A");
  private final JButton gramaClear = new JButton("GRAM A Clear");
  private final JButton gramaLoad = new JButton("GRAM A Load");

  private final JButton gmlOff = new JButton("GML Off");
  private final JButton videoOn = new JButton("Video On");
  private final JButton gramOff = new JButton("Graphics Off");
  private final JButton gramaShow = new JButton("Show A/Write B");
  private final JButton grambClear = new JButton("GRAM B Clear");
  private final JButton grambLoad = new JButton("GRAM B Load");

  /**
   * Keypad window for choosing graphics intensity. It is built once in the constructor and reused
   * each time girButton is pressed.
   */
  private final St5k2KeypadFrame girFrame;
  private final JButton girButton = new JButton("Select Graphics Intensity");

  /**
   * bpr7LED down to bpr0LED mirror bits 7 to 0 of gbpr in refresh. bprxLED is a hidden filler that
   * gives the LED column a ninth row to match the All On and All Off buttons.
   */
  private final LED bpr7LED, bpr6LED, bpr5LED, bpr4LED, bpr3LED, bpr2LED, bpr1LED, bpr0LED, bprxLED;

  private final JButton bpr7On, bpr6On, bpr5On, bpr4On, bpr3On, bpr2On, bpr1On, bpr0On, bprOn;
  private final JButton bpr7Off, bpr6Off, bpr5Off, bpr4Off, bpr3Off, bpr2Off, bpr1Off, bpr0Off, bprOff;

  /**
   * Fires events with this panel as the source. It is created in the constructor before any
   * listener can be added.
   */
  private final PropertyChangeSupport changes;

  public St5k2GramCmdPanel () {

    // The keypad choices run from 0 to 250 in steps of 10, which is 26 entries, because the loop
    // stops before 255. labels and args hold identical strings, so each value shown on the keypad
    // is also the value passed on.
    Vector labels = new Vector();
    for (int i=0; i < 255; i+=10) {
      labels.add (new StringBuffer (String.valueOf(i)).toString());
    }
    Vector args = new Vector();
    for (int i=0; i < 255; i+=10) {
      args.add (new StringBuffer (String.valueOf(i)).toString());
    }

    // Created here rather than at declaration because it needs the two lists built above.
    girFrame = new St5k2KeypadFrame (
      "Intensity", "graphics gir", labels, args
    );

    bpr7LED = new LED();
    bpr6LED = new LED();
    bpr5LED = new LED();
    bpr4LED = new LED();
    bpr3LED = new LED();
    bpr2LED = new LED();
    bpr1LED = new LED();
    bpr0LED = new LED();
    bprxLED = new LED();

    bpr7On = new JButton ("Bitplane 7 On");
    bpr6On = new JButton ("Bitplane 6 On");
    bpr5On = new JButton ("Bitplane 5 On");
    bpr4On = new JButton ("Target On");
    bpr3On = new JButton ("Attitude On");
    bpr2On = new JButton ("Tracker On");
    bpr1On = new JButton ("Clock On");
    bpr0On = new JButton ("Grid On");
    bprOn  = new JButton ("All Bitplanes On");

    bpr7Off = new JButton ("Bitplane 7 Off");
    bpr6Off = new JButton ("Bitplane 6 Off");
    bpr5Off = new JButton ("Bitplane 5 Off");
    bpr4Off = new JButton ("Target Off");
    bpr3Off = new JButton ("Attitude Off");
    bpr2Off = new JButton ("Tracker Off");
    bpr1Off = new JButton ("Clock Off");
    bpr0Off = new JButton ("Grid Off");
    bprOff  = new JButton ("All Bitplanes Off");

    changes = new PropertyChangeSupport (this);

    setBorder(border);

    gmlOn.setToolTipText("Enables the Graphics Markup Loop");
    videoOff.setToolTipText("Disables the Raw Tracker Video");
   gramOn.setToolTipText("Enables the Graphics Rendering");
   grambShow.setToolTipText("Show B/Write A");
   gramaClear.setToolTipText("Zeroes out GRAM A");
   gramaLoad.setToolTipText("Loads fixed items into GRAM A");

   gmlOff.setToolTipText("Disables the Graphics Markup Loop");
   videoOn.setToolTipText("Enables the Raw Tracker Video");
   gramOff.setToolTipText("Disables the Graphics Rendering");
   gramaShow.setToolTipText("Show A/Write B");
   grambClear.setToolTipText("Zeroes out GRAM B");
   grambLoad.setToolTipText("Loads fixed items into GRAM B");

   girButton.setToolTipText("Sets the brightness of the graphics overloay");

   bpr7On.setToolTipText("Enables the display of Graphics Bit Plane 7");
   bpr6On.setToolTipText("Enables the display of Graphics Bit Plane 6");
   bpr5On.setToolTipText("Enables the display of Graphics Bit Plane 5");
   bpr4On.setToolTipText("Enables the display of Graphics Bit Plane 4");
   bpr3On.setToolTipText("Enables the display of Graphics Bit Plane 3");
   bpr2On.setToolTipText("Enables the display of Graphics Bit Plane 2");
   bpr1On.setToolTipText("Enables the display of Graphics Bit Plane 1");
   bpr0On.setToolTipText("Enables the display of Graphics Bit Plane 0");
   bprOn.setToolTipText("Enables the display of all Graphics Bit Planes");

   bpr7Off.setToolTipText("Disables the display of Graphics Bit Plane 7");
   bpr6Off.setToolTipText("Disables the display of Graphics Bit Plane 6");
   bpr5Off.setToolTipText("Disables the display of Graphics Bit Plane 5");
   bpr4Off.setToolTipText("Disables the display of Graphics Bit Plane 4");
   bpr3Off.setToolTipText("Disables the display of Graphics Bit Plane 3");
   bpr2Off.setToolTipText("Disables the display of Graphics Bit Plane 2");
   bpr1Off.setToolTipText("Disables the display of Graphics Bit Plane 1");
   bpr0Off.setToolTipText("Disables the display of Graphics Bit Plane 0");
   bprOff.setToolTipText("Disables the display of all Graphics Bit Planes");

    JPanel cmdPanel = new JPanel (new BorderLayout());

    JPanel ledPanel = new JPanel();
    ledPanel.setLayout (new GridLayout (0,1));
    ledPanel.add (gmlLED);
    ledPanel.add (videoLED);
    ledPanel.add (gramLED);
    ledPanel.add (gramShowLED);
    ledPanel.add (gramClearLED);
    // The LED is hidden rather than left out because GridLayout gives invisible components a cell
    // too. This keeps the six LED rows level with the six button rows.
    gramClearLED.setVisible(false);
    ledPanel.add (gramLoadLED);
    gramLoadLED.setVisible(false);

    JPanel onPanel = new JPanel();
    onPanel.setLayout (new GridLayout (0,1));
    onPanel.add (gmlOn);
    onPanel.add (videoOff);
    onPanel.add (gramOn);
    onPanel.add (grambShow);
    onPanel.add (gramaClear);
    onPanel.add (gramaLoad);

    JPanel offPanel = new JPanel();
    offPanel.setLayout (new GridLayout (0,1));
    offPanel.add (gmlOff);
    offPanel.add (videoOn);
    offPanel.add (gramOff);
    offPanel.add (gramaShow);
    offPanel.add (grambClear);
    offPanel.add (grambLoad);

    // Two equal columns: enable and show actions on the left, disable and the matching show
    // actions on the right.
    JPanel buttonPanel = new JPanel (new GridLayout (0,2));
    buttonPanel.add (onPanel);
    buttonPanel.add (offPanel);

    cmdPanel.add (ledPanel, BorderLayout.WEST);
    cmdPanel.add (buttonPanel, BorderLayout.EAST);
    cmdPanel.add (girButton, BorderLayout.SOUTH);

//  bit plane register

    JPanel bprPanel = new JPanel (new BorderLayout());

    JPanel bprLedPanel = new JPanel();
    bprLedPanel.setLayout (new GridLayout (0,1));
    bprLedPanel.add (bpr7LED);
    bprLedPanel.add (bpr6LED);
    bprLedPanel.add (bpr5LED);
    bprLedPanel.add (bpr4LED);
    bprLedPanel.add (bpr3LED);
    bprLedPanel.add (bpr2LED);
    bprLedPanel.add (bpr1LED);
    bprLedPanel.add (bpr0LED);
    bprLedPanel.add (bprxLED);
    // Hidden for the same reason as above: the ninth grid cell keeps the eight plane LEDs aligned
    // with the nine button rows.
    bprxLED.setVisible(false);

    JPanel bprOnPanel = new JPanel();
    bprOnPanel.setLayout (new GridLayout (0,1));
    bprOnPanel.add (bpr7On);
    bprOnPanel.add (bpr6On);
    bprOnPanel.add (bpr5On);
    bprOnPanel.add (bpr4On);
    bprOnPanel.add (bpr3On);
    bprOnPanel.add (bpr2On);
    bprOnPanel.add (bpr1On);
    bprOnPanel.add (bpr0On);
    bprOnPanel.add (bprOn);

    JPanel bprOffPanel = new JPanel();
    bprOffPanel.setLayout (new GridLayout (0,1));
    bprOffPanel.add (bpr7Off);
    bprOffPanel.add (bpr6Off);
    bprOffPanel.add (bpr5Off);
    bprOffPanel.add (bpr4Off);
    bprOffPanel.add (bpr3Off);
    bprOffPanel.add (bpr2Off);
    bprOffPanel.add (bpr1Off);
    bprOffPanel.add (bpr0Off);
    bprOffPanel.add (bprOff);

    // One row with two columns, so the On and Off lists sit side by side with matching heights.
    JPanel bprButtonPanel = new JPanel (new GridLayout (1,2));
    bprButtonPanel.add (bprOnPanel);
    bprButtonPanel.add (bprOffPanel);

    bprPanel.add (bprLedPanel, BorderLayout.WEST);
    bprPanel.add (bprButtonPanel, BorderLayout.EAST);

//  panel layout

    setLayout (new BorderLayout ());
    add (cmdPanel, BorderLayout.WEST);
    add (bprPanel, BorderLayout.EAST);

    // Action commands are the text sent to listeners. The Show buttons cross over: gramaShow,
    // labelled Show A/Write B, sends "grama", and grambShow, labelled Show B/Write A, sends
    // "gramb".
    gmlOn.setActionCommand("gml on");
    videoOff.setActionCommand("video off");
    gramOn.setActionCommand("graphics on");
    gramaShow.setActionCommand("grama");
    gramaClear.setActionCommand("grama set 0");
    gramaLoad.setActionCommand("grama load");

    gmlOff.setActionCommand("gml off");
    videoOn.setActionCommand("video on");
    gramOff.setActionCommand("graphics off");
    grambShow.setActionCommand("gramb");
    grambClear.setActionCommand("gramb set 0");
    grambLoad.setActionCommand("gramb load");

    bpr7On.setActionCommand("graphics bpr 7 on");
    bpr6On.setActionCommand("graphics bpr 6 on");
    bpr5On.setActionCommand("graphics bpr 5 on");
    bpr4On.setActionCommand("graphics bpr 4 on");
    bpr3On.setActionCommand("graphics bpr 3 on");
    bpr2On.setActionCommand("graphics bpr 2 on");
    bpr1On.setActionCommand("graphics bpr 1 on");
    bpr0On.setActionCommand("graphics bpr 0 on");
    // The All buttons write the whole register in one step, 0xff setting all eight plane bits and
    // 0x00 clearing them, instead of switching one plane by number.
    bprOn.setActionCommand("graphics bpr set 0xff");

    bpr7Off.setActionCommand("graphics bpr 7 off");
    bpr6Off.setActionCommand("graphics bpr 6 off");
    bpr5Off.setActionCommand("graphics bpr 5 off");
    bpr4Off.setActionCommand("graphics bpr 4 off");
    bpr3Off.setActionCommand("graphics bpr 3 off");
    bpr2Off.setActionCommand("graphics bpr 2 off");
    bpr1Off.setActionCommand("graphics bpr 1 off");
    bpr0Off.setActionCommand("graphics bpr 0 off");
    bprOff.setActionCommand("graphics bpr set 0x00");

    gmlOn.addActionListener(this);
    videoOff.addActionListener(this);
    gramOn.addActionListener(this);
    grambShow.addActionListener(this);
    gramaClear.addActionListener(this);
    gramaLoad.addActionListener(this);

    gmlOff.addActionListener(this);
    videoOn.addActionListener(this);
    gramOff.addActionListener(this);
    gramaShow.addActionListener(this);
    grambClear.addActionListener(this);
    grambLoad.addActionListener(this);

    // The intensity button gets its own handler instead of this panel, so pressing it opens the
    // keypad frame rather than sending a command.
    girButton.addActionListener (new ActionListener() {
      public void actionPerformed (ActionEvent event) {
        girButtonActionPerformed (event);
      }
    });

    bpr7On.addActionListener(this);
    bpr6On.addActionListener(this);
    bpr5On.addActionListener(this);
    bpr4On.addActionListener(this);
    bpr3On.addActionListener(this);
    bpr2On.addActionListener(this);
    bpr1On.addActionListener(this);
    bpr0On.addActionListener(this);
    bprOn.addActionListener(this);

    bpr7Off.addActionListener(this);
    bpr6Off.addActionListener(this);
    bpr5Off.addActionListener(this);
    bpr4Off.addActionListener(this);
    bpr3Off.addActionListener(this);
    bpr2Off.addActionListener(this);
    bpr1Off.addActionListener(this);
    bpr0Off.addActionListener(this);
    bprOff.addActionListener(this);

  }

  /**
   * Passing null as the old value means PropertyChangeSupport never suppresses the event as
   * unchanged. Pressing the same button twice therefore delivers the command twice.
   */
  public void actionPerformed(ActionEvent event) {
    changes.firePropertyChange("command", null, event.getActionCommand());
  }

  public void girButtonActionPerformed (ActionEvent event) {
    // getLocationOnScreen requires the panel to be showing, or Swing throws
    // IllegalComponentStateException. The frame opens with its top-left corner on the panel's
    // top-left corner.
    Point p = getLocationOnScreen();
    girFrame.setLocation (p.x, p.y);
    girFrame.setVisible (true);
  }

  /**
   * Turns a JSlider's value into a "gir set N" command and ignores the intermediate values sent
   * while the knob is being dragged. For example, releasing the knob at 120 fires "gir set 120".
   */
  public void stateChanged (ChangeEvent e) {
    JSlider source = (JSlider)e.getSource();
    if (!source.getValueIsAdjusting()) {
      int gir = (int)source.getValue();
      String cmd = new StringBuffer ("gir set ").append(gir).toString();
      changes.firePropertyChange("command", null, cmd);
    }

  }

  /**
   * Registers the listener on both the panel and the keypad frame, so one listener receives
   * commands from either. removePropertyChangeListener mirrors this and detaches it from both.
   */
  public void addPropertyChangeListener (PropertyChangeListener pcl) {
    changes.addPropertyChangeListener(pcl);
    girFrame.addPropertyChangeListener(pcl);
  }

  public void removePropertyChangeListener (PropertyChangeListener pcl) {
    changes.removePropertyChangeListener(pcl);
    girFrame.removePropertyChangeListener(pcl);
  }

  /**
   * Maps register bits to LEDs: bit 9 (0x200) of status, bits 1 and 0 of csr3, and bits 7 to 0 of
   * gbpr. For example, gbpr = 0x05 lights bpr2LED and bpr0LED and turns the other six plane LEDs
   * off. Each call overwrites these states from the given snapshot.
   */
  public void refresh (St5k2Data st5k2Data) {
    int status = st5k2Data.status;
    int csr3 = st5k2Data.csr3;
    int gbpr = st5k2Data.gbpr;
    gmlLED.setState((status & 0x200) != 0);
    videoLED.setState((csr3 & 0x0002) != 0);
    gramLED.setState((csr3 & 0x0001) != 0);
    bpr7LED.setState((gbpr & 0x0080) != 0);
    bpr6LED.setState((gbpr & 0x0040) != 0);
    bpr5LED.setState((gbpr & 0x0020) != 0);
    bpr4LED.setState((gbpr & 0x0010) != 0);
    bpr3LED.setState((gbpr & 0x0008) != 0);
    bpr2LED.setState((gbpr & 0x0004) != 0);
    bpr1LED.setState((gbpr & 0x0002) != 0);
    bpr0LED.setState((gbpr & 0x0001) != 0);
  }

  /**
   * Shows the panel on its own in a packed frame and prints the resulting frame size to standard
   * output.
   */
  public static void main (String[] args) {

    St5k2GramCmdPanel panel = new St5k2GramCmdPanel();

    JFrame frame = new JFrame(panel.getClass().getName());
    frame.getContentPane().add(panel);
    frame.pack();
    frame.setVisible(true);
    System.out.println(new StringBuffer ("frame size ").append(frame.getSize()).toString());

  }

}
