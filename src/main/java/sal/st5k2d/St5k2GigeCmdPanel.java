/*
 * Builds a column of buttons, each of which opens a St5k2KeypadFrame of preset choices for one
 * camera or tracking setting. The frames are built once in the constructor and reused. A click
 * moves a frame to the panel's top-left corner on screen and shows it. A listener given to
 * addPropertyChangeListener is registered on the panel's own PropertyChangeSupport, which
 * fireCommand uses to send "command" events, and also on every frame, so it hears whatever each
 * frame fires without the panel relaying it. Removal mirrors registration exactly.
 */
package sal.st5k2d;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.util.PropertyChangeProducer;

/**
 * this class constructs a panel containing buttons for commands
 * that have arguments chosen from a menu (St5k2KeypadFrame): these
 * commands have string type arguments; it fires these as "command"
 * PropertyChangeEvents
 */
public class St5k2GigeCmdPanel extends JPanel 
			       implements PropertyChangeProducer{

  private static final long serialVersionUID = 1L;

  /**
   * Static, so every instance of the panel shares this one TitledBorder object.
   */
  private static final TitledBorder border = BorderFactory.createTitledBorder("Selection Commands");

  /**
   * These three frames use the constructor that takes a single number instead of label and
   * argument lists. They are created at field initialization, before the constructor body runs.
   */
  private final St5k2KeypadFrame trackerFrame = new St5k2KeypadFrame("Tracker ID", "tracker", 25);
  private final JButton trackerButton = new JButton("Select Tracker ID");

  private final St5k2KeypadFrame headFrame = new St5k2KeypadFrame("Head", "head", 25);
  private final JButton headButton = new JButton("Select Head");

  private final St5k2KeypadFrame baseFrame = new St5k2KeypadFrame("Base", "base", 25);
  private final JButton baseButton = new JButton("Select Base");

  /**
   * The remaining frames are final but left unassigned here. Each is assigned exactly once, in its
   * own block in the constructor, and the compiler requires that before the constructor ends.
   */
  private final St5k2KeypadFrame binningFrame;
  private final JButton binningButton = new JButton("Select Binning");

  private final St5k2KeypadFrame exposureFrame;
  private final JButton exposureButton = new JButton("Select Exposure");

  private final St5k2KeypadFrame gainFrame;
  private final JButton gainButton = new JButton("Select Gain");

  private final St5k2KeypadFrame gammaFrame;
  private final JButton gammaButton = new JButton("Select Gamma");

  private final St5k2KeypadFrame offsetFrame;
  private final JButton offsetButton = new JButton("Select CCD Offset");

  private final St5k2KeypadFrame nirModeFrame;
  private final JButton nirModeButton = new JButton("Select NIR Mode");

  private final St5k2KeypadFrame blobsizeFrame;
  private final JButton blobsizeButton = new JButton("Select Blob Size");

  private final St5k2KeypadFrame blobfluxFrame;
  private final JButton blobfluxButton = new JButton("Select Blob Flux");

  /**
   * Sets tooltips, builds the label and argument vectors for each list-driven frame, stacks the
   * eleven buttons in one column, then wires each button to its handler. Because the frames are
   * built here rather than on click, a click only repositions and shows a frame that already
   * exists.
   */
  public St5k2GigeCmdPanel() {
    super();

    this.setBorder(border);

    trackerButton.setToolTipText("Assigns a tracker ID. Use any way you like.");
    headButton.setToolTipText("Which sensor head are you using?");
    baseButton.setToolTipText("Which controller are you using?");
    binningButton.setToolTipText("Sets the on-chip binning");
    exposureButton.setToolTipText("Sets the exposure time and tracking rate");
    gainButton.setToolTipText("Sets the readout gain on the CCD board");
    gammaButton.setToolTipText("Sets the readout Gamma in the Camera");
    offsetButton.setToolTipText("Sets the readout offset in the Camera");
    nirModeButton.setToolTipText("Sets the wavelength mode in the Camera");
    blobsizeButton.setToolTipText("Track a blob this big");
    blobfluxButton.setToolTipText("Stop tracking a blob fainter than this");

    // binning
    { Vector labels = new Vector();
      // Labels and arguments are added in matching order, three entries each, so 1x1 sits at index
      // 0 beside 0 and 2x2 sits at index 1 beside 1.
      labels.add("1x1");
      labels.add("2x2");
      labels.add("4x4");
      Vector args = new Vector();
      args.add("0");
      args.add("1");
      args.add("2");
      binningFrame = new St5k2KeypadFrame("Binning", "binning", labels, args);
    }

    // exposure
    { Vector e_labels = new Vector();
      // There are twelve labels, and the first five give the period together with its rate, e.g.
      // 0.25 s is 1 / 0.25 = 4 Hz.
      e_labels.add("0.10 s (10 Hz)");
      e_labels.add("0.20 s (5 Hz)");
      e_labels.add("0.25 s (4 Hz)");
      e_labels.add("0.50 s (2 Hz)");
      e_labels.add("1.00 s (1 Hz)");
      e_labels.add("2 s");
      e_labels.add("3 s");
      e_labels.add("4 s");
      e_labels.add("5 s");
      e_labels.add("6 s");
      e_labels.add("7 s");
      e_labels.add("8 s");
      Vector e_args = new Vector();
      // The arguments follow e_labels one for one, e.g. the label 0.25 s at index 2 pairs with 250
      // and the label 8 s at index 11 pairs with 8000.
      e_args.add("100");	// milliseconds
      e_args.add("200");
      e_args.add("250");
      e_args.add("500");
      e_args.add("1000");
      e_args.add("2000");
      e_args.add("3000");
      e_args.add("4000");
      e_args.add("5000");
      e_args.add("6000");
      e_args.add("7000");
      e_args.add("8000");
      exposureFrame = new St5k2KeypadFrame("Exposure", "exposure", e_labels, e_args);
    }

    // gain
    { Vector g_labels = new Vector();
      // Labels and arguments are the same strings, 0 through 33, which makes 34 entries because
      // the loop stops before 34. Wrapping in a StringBuffer yields the same text as
      // String.valueOf alone.
      for (int i = 0; i < 34; i += 1)
        g_labels.add(new StringBuffer(String.valueOf(i)).toString());
      Vector g_args = new Vector();
      for (int i = 0; i < 34; i += 1)
        g_args.add(new StringBuffer(String.valueOf(i)).toString());
      gainFrame = new St5k2KeypadFrame("Gain", "gain", g_labels, g_args);
    }

    // gamma
    { DecimalFormat df = new DecimalFormat("0.00");
      Vector g_labels = new Vector();
      for (int i = 100; i <= 150; i += 5)
        g_labels.add(df.format(i/100.0));
      Vector g_args = new Vector();
      for (int i = 100; i <= 150; i += 5)
        g_args.add(df.format(i/100.0));
      gammaFrame = new St5k2KeypadFrame("Gamma", "gamma", g_labels, g_args);
    }

    // ccd offset
    { Vector g_labels = new Vector();
      // i runs 0, 10, and so on up to 250, giving 26 entries, since 260 fails the i < 255 test.
      for (int i = 0; i < 255; i += 10)
        g_labels.add(new StringBuffer(String.valueOf(i)).toString());
      Vector g_args = new Vector();
      for (int i = 0; i < 255; i += 10)
        g_args.add(new StringBuffer(String.valueOf(i)).toString());
      offsetFrame = new St5k2KeypadFrame("Offset", "offset", g_labels, g_args);
    }

    // nir mode
    { Vector g_labels = new Vector();
      // The display text differs from the lowercase argument, e.g. NIR HQ pairs with hq and NIR
      // Fast with fast.
      g_labels.add("NIR Off");
      g_labels.add("NIR HQ");
      g_labels.add("NIR Fast");

      Vector g_args = new Vector();
      g_args.add("off");
      g_args.add("hq");
      g_args.add("fast");
      // Unlike the other frames, this command name contains a space.
      nirModeFrame = new St5k2KeypadFrame("NIR Mode", "nir mode", g_labels, g_args);
    }

    // blob size 7..63
    { Vector g_labels = new Vector();
      // Nine multiples of 7, from 7 to 63, used unchanged as both labels and arguments.
      g_labels.add("7");
      g_labels.add("14");
      g_labels.add("21");
      g_labels.add("28");
      g_labels.add("35");
      g_labels.add("42");
      g_labels.add("49");
      g_labels.add("56");
      g_labels.add("63");
      Vector g_args = new Vector();
      g_args.add("7");
      g_args.add("14");
      g_args.add("21");
      g_args.add("28");
      g_args.add("35");
      g_args.add("42");
      g_args.add("49");
      g_args.add("56");
      g_args.add("63");
      blobsizeFrame = new St5k2KeypadFrame("Blob Size", "blobsize", g_labels, g_args);
    }

    // blob flux
    { Vector g_labels = new Vector();
      // Ten thresholds that step by 100 up to 1000 and by 1000 after that. Labels and arguments
      // are identical.
      g_labels.add("500");
      g_labels.add("600");
      g_labels.add("700");
      g_labels.add("800");
      g_labels.add("900");
      g_labels.add("1000");
      g_labels.add("2000");
      g_labels.add("3000");
      g_labels.add("4000");
      g_labels.add("5000");
      Vector g_args = new Vector();
      g_args.add("500");
      g_args.add("600");
      g_args.add("700");
      g_args.add("800");
      g_args.add("900");
      g_args.add("1000");
      g_args.add("2000");
      g_args.add("3000");
      g_args.add("4000");
      g_args.add("5000");
      blobfluxFrame = new St5k2KeypadFrame("Blob Flux", "blobflux", g_labels, g_args);
    }

    // With zero rows and one column, GridLayout adds a row for each button, so the buttons stack
    // in the order they are added, all at the same size.
    this.setLayout(new GridLayout(0,1));
    add(trackerButton);
    add(headButton);
    add(baseButton);
    add(binningButton);
    add(exposureButton);
    add(gainButton);
    add(gammaButton);
    add(offsetButton);
    add(nirModeButton);
    add(blobsizeButton);
    add(blobfluxButton);

    // Each anonymous listener only forwards to a public handler method, so the handlers can also
    // be called directly.
    trackerButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent event) {trackerButtonActionPerformed(event);}});
    headButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent event) {headButtonActionPerformed(event);}});
    baseButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent event) {baseButtonActionPerformed(event);}});
    binningButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent event) {binningButtonActionPerformed(event);}});
    // The exposure button forwards to framesButtonActionPerformed, which is the handler that shows
    // exposureFrame.
    exposureButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent event) {framesButtonActionPerformed(event);}});
    gainButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent event) {gainButtonActionPerformed(event);}});
    gammaButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent event) {gammaButtonActionPerformed(event);}});
    offsetButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent event) {offsetButtonActionPerformed(event);}});
    nirModeButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent event) {nirModeButtonActionPerformed(event);}});
    blobsizeButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent event) {blobsizeButtonActionPerformed(event);}});
    blobfluxButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent event) {blobfluxButtonActionPerformed(event);}});
  }

  /**
   * Puts the frame's top-left corner at the panel's top-left on screen and shows it. The same
   * frame object is reused, so a second click brings back the existing window at that spot.
   * getLocationOnScreen needs the panel to be showing, which holds whenever its button can be
   * clicked.
   */
  public void trackerButtonActionPerformed(ActionEvent event) {
    Point p = this.getLocationOnScreen();
    trackerFrame.setLocation(p.x, p.y);
    trackerFrame.setVisible(true);
  }

  /**
   * Same placement and reuse as the tracker handler, applied to headFrame.
   */
  public void headButtonActionPerformed(ActionEvent event) {
    Point p = this.getLocationOnScreen();
    headFrame.setLocation(p.x, p.y);
    headFrame.setVisible(true);
  }

  public void baseButtonActionPerformed(ActionEvent event) {
    Point p = this.getLocationOnScreen();
    baseFrame.setLocation(p.x, p.y);
    baseFrame.setVisible(true);
  }

  public void binningButtonActionPerformed(ActionEvent event) {
    Point p = this.getLocationOnScreen();
    binningFrame.setLocation(p.x, p.y);
    binningFrame.setVisible(true);
  }

  public void framesButtonActionPerformed(ActionEvent event) {
    Point p = this.getLocationOnScreen();
    exposureFrame.setLocation(p.x, p.y);
    exposureFrame.setVisible(true);
  }

  public void gainButtonActionPerformed(ActionEvent event) {
    Point p = this.getLocationOnScreen();
    gainFrame.setLocation(p.x, p.y);
    gainFrame.setVisible(true);
  }

  public void gammaButtonActionPerformed(ActionEvent event) {
    Point p = this.getLocationOnScreen();
    gammaFrame.setLocation(p.x, p.y);
    gammaFrame.setVisible(true);
  }

  public void offsetButtonActionPerformed(ActionEvent event) {
    Point p = this.getLocationOnScreen();
    offsetFrame.setLocation(p.x, p.y);
    offsetFrame.setVisible(true);
  }

  public void nirModeButtonActionPerformed(ActionEvent event) {
    Point p = this.getLocationOnScreen();
    nirModeFrame.setLocation(p.x, p.y);
    nirModeFrame.setVisible(true);
  }

  public void blobsizeButtonActionPerformed(ActionEvent event) {
    Point p = this.getLocationOnScreen();
    blobsizeFrame.setLocation(p.x, p.y);
    blobsizeFrame.setVisible(true);
  }

  public void blobfluxButtonActionPerformed(ActionEvent event) {
    Point p = this.getLocationOnScreen();
    blobfluxFrame.setLocation(p.x, p.y);
    blobfluxFrame.setVisible(true);
  }

  /**
   * Carries only the events fired by fireCommand. Events from the keypad frames reach listeners
   * through their own registrations, not through this object.
   */
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

  /**
   * Registers pcl on this panel and on all eleven frames, so a caller adds one listener and hears
   * from every source. The panel's own PropertyChangeSupport keeps duplicates, so adding the same
   * listener twice means each fireCommand event is delivered to it twice.
   */
  public void addPropertyChangeListener(PropertyChangeListener pcl) {
    changes.addPropertyChangeListener(pcl);
    trackerFrame.addPropertyChangeListener(pcl);
    headFrame.addPropertyChangeListener(pcl);
    baseFrame.addPropertyChangeListener(pcl);
    binningFrame.addPropertyChangeListener(pcl);
    exposureFrame.addPropertyChangeListener(pcl);
    gainFrame.addPropertyChangeListener(pcl);
    gammaFrame.addPropertyChangeListener(pcl);
    offsetFrame.addPropertyChangeListener(pcl);
    nirModeFrame.addPropertyChangeListener(pcl);
    blobsizeFrame.addPropertyChangeListener(pcl);
    blobfluxFrame.addPropertyChangeListener(pcl);
  }

  /**
   * Removes pcl from the same twelve places that addPropertyChangeListener used. Keep the two
   * lists in step, or a listener will keep receiving events from a frame that was left out.
   */
  public void removePropertyChangeListener(PropertyChangeListener pcl) {
    changes.removePropertyChangeListener(pcl);
    trackerFrame.removePropertyChangeListener(pcl);
    headFrame.removePropertyChangeListener(pcl);
    baseFrame.removePropertyChangeListener(pcl);
    binningFrame.removePropertyChangeListener(pcl);
    exposureFrame.removePropertyChangeListener(pcl);
    gainFrame.removePropertyChangeListener(pcl);
    gammaFrame.removePropertyChangeListener(pcl);
    offsetFrame.removePropertyChangeListener(pcl);
    nirModeFrame.removePropertyChangeListener(pcl);
    blobsizeFrame.removePropertyChangeListener(pcl);
    blobfluxFrame.removePropertyChangeListener(pcl);
  }

  /**
   * The old value is null, so PropertyChangeSupport never suppresses the event as unchanged.
   * Firing the same command twice therefore reaches listeners both times.
   */
  public void fireCommand(String cmd) {
    changes.firePropertyChange("command", null, cmd);
  }

  /**
   * Has the same signature as St5k2GigePanel.refresh. This panel shows only buttons, so it has
   * nothing to update from the data.
   */
  public void refresh(St5k2Data st5k2Data) {
    // nothing to do here
  }

  /**
   * Shows the panel alone in a frame and prints the packed frame size, so the layout can be
   * checked without the rest of the program.
   */
  public static void main (String[] args) {
    St5k2GigeCmdPanel p = new St5k2GigeCmdPanel();

    JFrame f = new JFrame(p.getClass().getName());
    f.getContentPane().add(p);
    f.pack();
    f.setVisible(true);
    System.out.println(new StringBuffer("frame size ").append(f.getSize()).toString());
  }
}
