/*
 * Offers the star-tracker system commands as buttons and relays each click to listeners as a
 * "command" property change carrying the button's command text. Most buttons share this panel's
 * actionPerformed, which fires the change through one PropertyChangeSupport. The head and base
 * buttons instead open keypad frames placed at the panel's screen position. Listeners registered
 * here are also registered on both keypad frames, so one listener receives commands from all three
 * sources.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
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

/**
 * St5k2SysCmdPanel displays command buttons for the st5kds system-related commands.
 */
public class St5k2SysCmdPanel
extends JPanel
implements ActionListener, PropertyChangeProducer {
    private static final long serialVersionUID = 1L;
    /**
     * Static, so every instance of this panel shares one border object.
     */
    static TitledBorder border = BorderFactory.createTitledBorder("System Commands");
    /**
     * Created with the panel and reused: each Select Head click shows this same frame again rather
     * than making a new one.
     */
    private final St5k2KeypadFrame headFrame = new St5k2KeypadFrame("Head", "head",16);
    private final JButton headButton = new JButton("Select Head");
    private final St5k2KeypadFrame baseFrame = new St5k2KeypadFrame("Base", "base",16);
    private final JButton baseButton = new JButton("Select Base");
    private final JButton gmlOn = new JButton("GML On");
    private final JButton gmlOff = new JButton("GML Off");
    private final JButton tlmOn = new JButton("TLM On");
    private final JButton tlmOff = new JButton("TLM Off");
    private final JButton acqSaveOn = new JButton("Acq Save On");
    private final JButton acqSaveOff = new JButton("Acq Save Off");
    private final JButton filenameWrapOn = new JButton("Filename Wrap On");
    private final JButton filenameWrapOff = new JButton("Filename Wrap Off");
    private final JButton mirrorModeOn = new JButton("Mirror Mode On");
    private final JButton mirrorModeOff = new JButton("Mirror Mode Off");
    private final JButton inertialModeOn = new JButton("Inertial Mode On");
    private final JButton inertialModeOff = new JButton("Inertial Mode Off");
    private final JButton shimTake = new JButton("Auto Shim");
    private final JButton shimReset = new JButton("Shim Reset");
    private final JButton runGML = new JButton("Run GML Once");
    private final JButton runTLM = new JButton("Run TLM Once");
    private final JButton runACQ = new JButton("Run ACQ Once");
    private final JButton runTRK = new JButton("Run TRK Once");
    private final JButton runLIS = new JButton("Run LIS Once");
    private final JButton runPIT = new JButton("Run PIT Once");
    private final JButton runFocus = new JButton("Collect Focus Data");

    /**
     * Create a new St5k2SysCmdPanel object.
     */
    public St5k2SysCmdPanel() {
        super();
        this.setBorder(border);
        this.headButton.setToolTipText("Puts the sensor head serial # into telemetry");
        this.baseButton.setToolTipText("Puts the electronics box serial # into telemetry");
        this.gmlOn.setToolTipText("Turns on the General Measurement Loop");
        this.gmlOff.setToolTipText("Turns off the General Measurement Loop");
        this.tlmOn.setToolTipText("Starts sending telemetry frames over the serial line");
        this.tlmOff.setToolTipText("Stops sending telemetry frames over the serial line");
        this.acqSaveOn.setToolTipText("Start saving acquisition images to disk");
        this.acqSaveOff.setToolTipText("Stop saving acquisition images to disk");
        this.filenameWrapOn.setToolTipText("Use circular filenames, like acq.00.grab");
        this.filenameWrapOff.setToolTipText("Use timestamp filenames, like st5k.20110726.141903.grab");
        this.mirrorModeOn.setToolTipText("Invert images before processing (mirror mode)");
        this.mirrorModeOff.setToolTipText("Stop inverting images before processing (normal mode)");
        this.inertialModeOn.setToolTipText("Close the DAC loop around the target coordinates");
        this.inertialModeOff.setToolTipText("Close the DAC loop around the disturbance quaternion");
        this.shimTake.setToolTipText("Sets the shim matrix to null the current tracking error");
        this.shimReset.setToolTipText("Resets the shim matrix to no shim");
        this.runGML.setToolTipText("Runs the General Measurement Loop once");
        this.runTLM.setToolTipText("Sends a single frame of telemetry");
        this.runACQ.setToolTipText("Acquires stars in the stored image");
        this.runTRK.setToolTipText("Tracks stars in the stored image");
        this.runLIS.setToolTipText("Generates an attitude (run ACQ once before this)");
        this.runPIT.setToolTipText("Runs PIT once (do a RAMB TAKE first)");
        this.runFocus.setToolTipText("Collects focus data: run script focus.tcl");
        // The head and base buttons use their own listeners because they open keypad frames
        // instead of sending a command directly.
        this.headButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent event) {
                St5k2SysCmdPanel.this.headButtonActionPerformed(event);
            }
        });
        this.baseButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent event) {
                St5k2SysCmdPanel.this.baseButtonActionPerformed(event);
            }
        });
        // Each command string is sent word for word as the property's new value when its button is
        // clicked, so changing one changes what listeners receive.
        this.gmlOn.setActionCommand("gml on");
        this.gmlOff.setActionCommand("gml off");
        this.tlmOn.setActionCommand("tlm on");
        this.tlmOff.setActionCommand("tlm off");
        this.acqSaveOn.setActionCommand("acquire save on");
        this.acqSaveOff.setActionCommand("acquire save off");
        this.filenameWrapOn.setActionCommand("filename wrap on");
        this.filenameWrapOff.setActionCommand("filename wrap off");
        this.mirrorModeOn.setActionCommand("mirror mode on");
        this.mirrorModeOff.setActionCommand("mirror mode off");
        this.inertialModeOn.setActionCommand("inertial mode on");
        this.inertialModeOff.setActionCommand("inertial mode off");
        this.shimTake.setActionCommand("shim take");
        this.shimReset.setActionCommand("shim reset");
        this.runGML.setActionCommand("gml");
        this.runTLM.setActionCommand("tlm");
        this.runACQ.setActionCommand("acquire");
        this.runTRK.setActionCommand("track");
        this.runLIS.setActionCommand("lis");
        this.runPIT.setActionCommand("pit");
        // The focus button sends a script-sourcing line as its command text.
        this.runFocus.setActionCommand("source /home/st5k/focus.tcl");
        this.gmlOn.addActionListener(this);
        this.gmlOff.addActionListener(this);
        this.tlmOn.addActionListener(this);
        this.tlmOff.addActionListener(this);
        this.acqSaveOn.addActionListener(this);
        this.acqSaveOff.addActionListener(this);
        this.filenameWrapOn.addActionListener(this);
        this.filenameWrapOff.addActionListener(this);
        this.mirrorModeOn.addActionListener(this);
        this.mirrorModeOff.addActionListener(this);
        this.inertialModeOn.addActionListener(this);
        this.inertialModeOff.addActionListener(this);
        this.shimTake.addActionListener(this);
        this.shimReset.addActionListener(this);
        this.runGML.addActionListener(this);
        this.runTLM.addActionListener(this);
        this.runACQ.addActionListener(this);
        this.runTRK.addActionListener(this);
        this.runLIS.addActionListener(this);
        this.runPIT.addActionListener(this);
        this.runFocus.addActionListener(this);
        JPanel p1 = new JPanel();
        // One row with as many columns as buttons; the pairs below use two columns with rows added
        // as needed, so each On/Off pair sits side by side.
        p1.setLayout(new GridLayout(1, 0));
        p1.add(this.gmlOn);
        p1.add(this.gmlOff);
        JPanel p2 = new JPanel();
        p2.setLayout(new GridLayout(1, 0));
        p2.add(this.tlmOn);
        p2.add(this.tlmOff);
        JPanel p3 = new JPanel();
        p3.setLayout(new GridLayout(0, 2));
        p3.add(this.shimTake);
        p3.add(this.shimReset);
        JPanel p4 = new JPanel();
        p4.setLayout(new GridLayout(0, 2));
        p4.add(this.acqSaveOn);
        p4.add(this.acqSaveOff);
        JPanel p5 = new JPanel();
        p5.setLayout(new GridLayout(0, 2));
        p5.add(this.filenameWrapOn);
        p5.add(this.filenameWrapOff);
        JPanel p6 = new JPanel();
        p6.setLayout(new GridLayout(0, 2));
        p6.add(this.mirrorModeOn);
        p6.add(this.mirrorModeOff);
        JPanel p7 = new JPanel();
        p7.setLayout(new GridLayout(0, 2));
        p7.add(this.inertialModeOn);
        p7.add(this.inertialModeOff);
        // Paired mode toggles go in a single column at the top, and the run-once buttons fill the
        // center below them.
        JPanel cmdPanel = new JPanel();
        cmdPanel.setLayout(new GridLayout(0, 1));
        cmdPanel.add(p1);
        cmdPanel.add(p2);
        cmdPanel.add(p3);
        cmdPanel.add(p4);
        cmdPanel.add(p5);
        cmdPanel.add(p6);
        cmdPanel.add(p7);
        JPanel runPanel = new JPanel();
        runPanel.setLayout(new GridLayout(0, 1));
        runPanel.add(this.runGML);
        runPanel.add(this.runTLM);
        runPanel.add(this.runACQ);
        runPanel.add(this.runTRK);
        runPanel.add(this.runLIS);
        runPanel.add(this.runPIT);
        runPanel.add(this.runFocus);
        this.setLayout(new BorderLayout());
        this.add(cmdPanel, "North");
        this.add(runPanel, "Center");
    }

    /**
     * Puts the keypad frame's top-left corner at the panel's screen position; getLocationOnScreen
     * needs the panel to be showing, which a click on its button implies.
     */
    public void headButtonActionPerformed(ActionEvent event) {
        Point p = this.getLocationOnScreen();
        this.headFrame.setLocation(p.x, p.y);
        this.headFrame.setVisible(true);
    }

    public void baseButtonActionPerformed(ActionEvent event) {
        Point p = this.getLocationOnScreen();
        this.baseFrame.setLocation(p.x, p.y);
        this.baseFrame.setVisible(true);
    }

    /**
     * The old value is null, so PropertyChangeSupport fires on every click, even when the same
     * command is sent twice in a row.
     */
    public void actionPerformed(ActionEvent event) {
        this.changes.firePropertyChange("command", null, event.getActionCommand());
    }

    /**
     * Instance field initializers run before the constructor body wherever they are written, so
     * this is ready before any button can fire.
     */
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /**
     * Registers the listener on this panel and on both keypad frames, so one call covers every
     * command source; the remove method below undoes all three.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.changes.addPropertyChangeListener(pcl);
        this.headFrame.addPropertyChangeListener(pcl);
        this.baseFrame.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        this.changes.removePropertyChangeListener(pcl);
        this.headFrame.removePropertyChangeListener(pcl);
        this.baseFrame.removePropertyChangeListener(pcl);
    }

    public void refresh(St5k2Data st5k2Data) {
    }

    /**
     * Harness that opens the command panel in a JFrame and prints the packed size; with no
     * listeners attached, clicks fire changes to no one.
     */
    public static void main(String[] args) {
        St5k2SysCmdPanel p = new St5k2SysCmdPanel();
        JFrame f = new JFrame(p.getClass().getName());
        f.getContentPane().add(p);
        f.pack();
        f.setVisible(true);
        System.out.println(new StringBuffer().append("frame size ").append(f.getSize()).toString());
    }

}
