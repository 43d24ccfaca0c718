/*
 * Builds the countdown control panel and turns operator actions into text commands, published as
 * "command" property changes to listeners added through addPropertyChangeListener. Three buttons
 * pop up keypad frames for tracker ID, head and base, and each listener added here is also
 * registered on those frames, so their events reach the same receivers. Two buttons send fixed
 * command strings, and the trim button builds a "catalog trim" command from the combo choice.
 * refresh must be called with server data to update the labels and LEDs, feed the catalog and axis
 * sub-panels, and keep the data that the Summarize button writes to a file.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import sal.astro.Angle;
import sal.util.Format;
import sal.util.PropertyChangeProducer;
import sal.widgets.LED;

/**
* The panel with all the countdown commands.
* 
*/

public class St5k2CountdownPanel extends JPanel implements ActionListener,
        PropertyChangeProducer {

	private static final long serialVersionUID = 1L;
	// resource path of the sunset image shown below the controls
    private final String imageFileName = "/sal/st5k2d/sunset_launcher_560.png";

    /**
     * Created once in a static field, so every instance of this panel shares one border object.
     */
    private static final TitledBorder
            border = BorderFactory.createTitledBorder("Countdown Commands");

    // controls
    private final St5k2KeypadFrame selectTrackerIDFrame = new St5k2KeypadFrame(
            "Tracker ID", "tracker", 25);
    /**
     * Opens the tracker ID keypad frame. The frame is built with the panel and only made visible
     * when this button is pressed.
     */
    private final JButton selectTrackerIDButton = new JButton(
            "Select Tracker ID");
    /**
     * Shows the tracker ID from the last refresh as a whole number, and "N/A" until the first
     * refresh.
     */
    private final JLabel trackerIDValue = new JLabel("N/A",
            SwingConstants.CENTER);

    private final St5k2KeypadFrame selectHeadFrame =
            new St5k2KeypadFrame("Head", "head", 25);
    private final JButton selectHeadButton = new JButton("Select Head");
    private final JLabel headValue =
            new JLabel("N/A", SwingConstants.CENTER);

    private final St5k2KeypadFrame selectBaseFrame =
            new St5k2KeypadFrame("Base", "base", 25);
    private final JButton selectBaseButton = new JButton(
            "Select Base");
    private final JLabel baseValue =
            new JLabel("N/A", SwingConstants.CENTER);

    // lis subsystem commands
    private final JButton acquisitionSaveOnButton = new JButton(
            "Acquisition Save On");
    /**
     * Lit when status bit 0x1000 is set in the last refreshed data.
     */
    private final LED acquisitionSaveLED = new LED();
    private final JButton filenameWrapOffButton = new JButton(
            "Filename Wrap Off");
    /**
     * Lit when status bit 0x20000 is set in the last refreshed data.
     */
    private final LED filenameWrapLED = new LED();

    /**
     * Holds the trim choices as display strings. trimButtonActionPerformed parses the number back
     * out of the selected text, so items must keep the "Trim <n> deg" shape.
     */
    private final JComboBox trimCombo = new JComboBox();
    private final JLabel radiusValue = new JLabel("N/A",
            SwingConstants.CENTER);
    private final JButton trimButton = new JButton("Trim the Catalogs");
    /**
     * Red LED, lit whenever lis_state in the last refreshed data is nonzero.
     */
    private final LED trimBusyLED = new LED(Color.red);

    // monitor panels
    private final St5k2CatalogPanel st5k2CatalogPanel =
            new St5k2CatalogPanel();
    private final St5k2AxisPanel st5k2AxisPanel =
            new St5k2AxisPanel();

    // other commands
    private final JButton summarizeButton = new JButton(
            "Summarize");

    // last updated data from the server
    private St5k2Data st5k2Data;

    /**
     * Builds the widgets, lays them out and wires the listeners. The trim controls stay enabled
     * only when St5k2Themes.getConfigTrimmable() returns true.
     */
    public St5k2CountdownPanel() {

        setBorder(border);

        // construct an image label for the sunset image
        URL imageFileURL = this.getClass().getResource(imageFileName);
        ImageIcon imageIcon = new ImageIcon(imageFileURL);

        ImageLabel imageLabel = new ImageLabel("");
        imageLabel.setIcon(imageIcon);

        // Eighteen choices, from 10 to 180 degrees in 10 degree steps.
        trimCombo.addItem("Trim 10 deg");
        trimCombo.addItem("Trim 20 deg");
        trimCombo.addItem("Trim 30 deg");
        trimCombo.addItem("Trim 40 deg");
        trimCombo.addItem("Trim 50 deg");
        trimCombo.addItem("Trim 60 deg");
        trimCombo.addItem("Trim 70 deg");
        trimCombo.addItem("Trim 80 deg");
        trimCombo.addItem("Trim 90 deg");
        trimCombo.addItem("Trim 100 deg");
        trimCombo.addItem("Trim 110 deg");
        trimCombo.addItem("Trim 120 deg");
        trimCombo.addItem("Trim 130 deg");
        trimCombo.addItem("Trim 140 deg");
        trimCombo.addItem("Trim 150 deg");
        trimCombo.addItem("Trim 160 deg");
        trimCombo.addItem("Trim 170 deg");
        trimCombo.addItem("Trim 180 deg");

        try {
            // Selects the last item, so the default is "Trim 180 deg" (count 18, index 17).
            // JComboBox throws IllegalArgumentException for an index outside -1..count-1; that
            // exception is caught and only printed.
            int s = trimCombo.getItemCount();
            trimCombo.setSelectedIndex(s - 1);
        } catch (IllegalArgumentException e) {
            System.out.println(this.getClass().getName() + ": " + e);
        }

        // set tool tips
        selectTrackerIDButton.setToolTipText(
                "Assigns a tracker ID. Use any way you like.");
        selectHeadButton.setToolTipText(
                "Which sensor head are you using?");
        selectBaseButton.setToolTipText(
                "Which controller are you using?");
        acquisitionSaveOnButton.setToolTipText(
                "Saves acquisition files");
        filenameWrapOffButton.setToolTipText(
                "Saves acquisition files with timestamp names");
        trimCombo.setToolTipText(
                "Selects how far from the target the catalog should reach");
        trimButton.setToolTipText(
                "Trims the catalog to the desired sky coverage");
        summarizeButton.setToolTipText(
                "Summarize the current tracker settings");

        // assemble
        JPanel buttonPanel = new JPanel();
        // One column with as many rows as components added. The value panel uses the same layout
        // with the same eight rows, so each status value lines up beside its button.
        buttonPanel.setLayout(new GridLayout(0, 1));
        buttonPanel.add(selectTrackerIDButton);
        buttonPanel.add(selectHeadButton);
        buttonPanel.add(selectBaseButton);
        buttonPanel.add(acquisitionSaveOnButton);
        buttonPanel.add(filenameWrapOffButton);
        buttonPanel.add(trimCombo);
        buttonPanel.add(trimButton);
        buttonPanel.add(summarizeButton);

        // status values
        JPanel valuePanel = new JPanel();
        valuePanel.setLayout(new GridLayout(0, 1));
        valuePanel.add(trackerIDValue);
        valuePanel.add(headValue);
        valuePanel.add(baseValue);
        valuePanel.add(acquisitionSaveLED);
        valuePanel.add(filenameWrapLED);
        // Blank fillers keep the rows aligned: this one sits beside the trim combo, and the last
        // one sits beside Summarize.
        valuePanel.add(new JLabel(""));
        valuePanel.add(trimBusyLED);
        valuePanel.add(new JLabel());

        // assemble the controls
        JPanel controlsPanel = new JPanel(new BorderLayout());
        controlsPanel.add(buttonPanel, BorderLayout.WEST);
        controlsPanel.add(valuePanel, BorderLayout.EAST);

        // assemble
        JPanel mainPanel = new JPanel();
        // Controls, catalog panel and axis panel sit side by side from left to right.
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
        mainPanel.add(controlsPanel);
        mainPanel.add(st5k2CatalogPanel);
        mainPanel.add(st5k2AxisPanel);

        // assemble with image
        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
        add(imageLabel, BorderLayout.SOUTH);

        // disable noninteroperable items
        if (! St5k2Themes.getConfigTrimmable()) {
        	trimCombo.setEnabled(false);
        	trimButton.setEnabled(false);
        }
        
        // listeners
        // ----------------------------------------------------------------

        // pop out unique frames to get id's
        // and send special commands
        selectTrackerIDButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        selectTrackerIDButtonActionPerformed(event);
                    }
                });

        selectHeadButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        selectHeadButtonActionPerformed(event);
                    }
                });

        selectBaseButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        selectBaseButtonActionPerformed(event);
                    }
                });

        // result is evaluated in the trim button listener
        // does not send a command by itself
        trimCombo.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        trimComboActionPerformed(event);
                    }
                });

        // send the selected trim
        trimButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        trimButtonActionPerformed(event);
                    }
                });

        // summarize the tracker settings to a file
        summarizeButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        summarizeButton_ActionPerformed(event);
                    }
                });

        // tag the simple commands
        acquisitionSaveOnButton.setActionCommand("acquire save on");
        filenameWrapOffButton.setActionCommand("filename wrap off");
        // trimButton is not added to this panel's own listener below, so the command it sends
        // comes from trimButtonActionPerformed and not from this string.
        trimButton.setActionCommand("catalog trim");

        // map these to the action listener
        acquisitionSaveOnButton.addActionListener(this);
        // Only these two buttons route through actionPerformed, which forwards their action
        // command unchanged.
        filenameWrapOffButton.addActionListener(this);
    }

    /**
     * Shows the tracker ID keypad with its top-left corner at this panel's top-left corner on
     * screen. getLocationOnScreen needs the panel to be showing, which is the case whenever its
     * button can be clicked.
     */
    public void selectTrackerIDButtonActionPerformed(ActionEvent event) {
        Point p = this.getLocationOnScreen();
        selectTrackerIDFrame.setLocation(p.x, p.y);
        selectTrackerIDFrame.setVisible(true);
    }

    /**
     * Places the head keypad the same way as the tracker ID keypad.
     */
    public void selectHeadButtonActionPerformed(ActionEvent event) {
        Point p = this.getLocationOnScreen();
        selectHeadFrame.setLocation(p.x, p.y);
        selectHeadFrame.setVisible(true);
    }

    /**
     * Places the base keypad the same way as the tracker ID keypad.
     */
    public void selectBaseButtonActionPerformed(ActionEvent event) {
        Point p = this.getLocationOnScreen();
        selectBaseFrame.setLocation(p.x, p.y);
        selectBaseFrame.setVisible(true);
    }

    public void trimComboActionPerformed(ActionEvent event) {

    }


    public void trimButtonActionPerformed(ActionEvent event) {

        String s = (String) trimCombo.getSelectedItem();
        // take the number between the first two spaces, e.g. "Trim 180 deg" -> "180"
        int ix1 = s.indexOf(' ');
        if (ix1 > 0) {
            int ix2 = s.indexOf(' ', ix1+1);
            if (ix2 > 0) {
                s = s.substring(ix1+1, ix2);
            }
        }
        // With the default selection the command is "catalog trim 180D". Text without two spaces
        // goes into the command whole.
        String cmd = "catalog trim " + s + "D";
        // With a null old value, PropertyChangeSupport fires every time, so pressing the button
        // twice with the same choice sends the command twice.
        changes.firePropertyChange("command", null, cmd);
    }

    // action listeners for invoking subsystems commands
    // (like the lis subsystem to save acquisitions, etc.) by
    // firing a command property change
    // ----------------------------------------------------------------

    public void actionPerformed(ActionEvent event) {
        // The button's action command becomes the new value, and receivers tell commands apart
        // only by this string.
        changes.firePropertyChange("command",
                null, event.getActionCommand());
    }

    // put up a file chooser to get the path
    public void summarizeButton_ActionPerformed(ActionEvent event) {

        // Offers a name from Format.fileName in the most recent folder through a save dialog, and
        // on approval writes st5k2Data.summarize output. If refresh has never run, the file is
        // still created but left empty, and only a console line notes it.
        System.out.println(this.getClass().getName() + ": " + "summarize");
        String filename = Format.fileName("st5k", "summary.txt");
        System.out.println(this.getClass().getName() + ": " + "trial file: "
                + filename);

        File file = new File(filename);
        System.out.println(this.getClass().getName() + ": " + "trial File: "
                + file);

        // set up recent folders
        MyRecentFolders myRecentFolders = new MyRecentFolders();

        // bring up file chooser
        JFileChooser chooser = new JFileChooser(myRecentFolders.getMostRecent());
        chooser.setDialogTitle("Summarize the settings...");
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.setSelectedFile(file);
        // Blocks until the dialog closes. Cancel or error leaves the method without writing
        // anything.
        int returnVal = chooser.showSaveDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {

            file = chooser.getSelectedFile();
            System.out.println(this.getClass().getName() + ": " + "chosen File: "
                    + file);
            System.out.println(this.getClass().getName() + ": " + "chosen Path: "
                    + file.getPath());
            System.out.println(this.getClass().getName() + ": " + "chosen Name: "
                    + file.getName());

            // write out the file, displaying error if there is one
            try {
                // Opening the writer creates or truncates the chosen file before anything is
                // written.
                FileWriter fileWriter = new FileWriter(file);
                if (st5k2Data != null) {
                    st5k2Data.summarize(fileWriter);
                } else {
                    System.out.println(this.getClass().getName() + ": " + "null st5k2Data");
                }
                fileWriter.close();
            } catch (IOException e) {
                System.out.println(this.getClass().getName() + ": " + e);
                // The exception text serves as both the message and the dialog title.
                JOptionPane.showMessageDialog(null, e.toString(),
                        e.toString(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    // property change support to send property change up the chain
    // ----------------------------------------------------------------
    private final PropertyChangeSupport changes
            = new PropertyChangeSupport(this);

    /**
     * Registers the listener here and on all three keypad frames, so one listener gets both this
     * panel's commands and whatever the frames fire. removePropertyChangeListener mirrors this on
     * the same four sources.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        changes.addPropertyChangeListener(pcl);
        selectTrackerIDFrame.addPropertyChangeListener(pcl);
        selectHeadFrame.addPropertyChangeListener(pcl);
        selectBaseFrame.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        changes.removePropertyChangeListener(pcl);
        selectTrackerIDFrame.removePropertyChangeListener(pcl);
        selectHeadFrame.removePropertyChangeListener(pcl);
        selectBaseFrame.removePropertyChangeListener(pcl);
    }

    // refresh with the latest data from the server
    public void refresh(St5k2Data st5k2Data) {

        // id's
        DecimalFormat myFormatter = new DecimalFormat("##0");
        
        // Kept for Summarize. The argument must be non-null, because its fields are read right
        // below.
        this.st5k2Data = st5k2Data;

        // The pattern "##0" prints each ID as a plain whole number, e.g. 7 as "7".
        trackerIDValue.setText(myFormatter.format(st5k2Data.tracker_id));
        headValue.setText(myFormatter.format(st5k2Data.head));
        baseValue.setText(myFormatter.format(st5k2Data.base));

        // lis subsystem
        acquisitionSaveLED.setState((st5k2Data.status & 0x1000) != 0);
        filenameWrapLED.setState((st5k2Data.status & 0x20000) != 0);
        // trimCombo
        Angle r = new Angle(0.);
        // lis_cone_radius is taken as radians and shown in degrees, with the same "D" suffix the
        // trim commands use.
        r.setRadians(st5k2Data.lis_cone_radius);
        r.setRange(0., 1);
        String s = Format.ffmt(r.getDegrees(), 3, 0) + "D";
        radiusValue.setText(s);
        trimBusyLED.setState(st5k2Data.lis_state != 0);

        // catalog panel
        st5k2CatalogPanel.refresh(st5k2Data);

        // axis panel
        st5k2AxisPanel.refresh(st5k2Data);
    }

    /**
     * Standalone preview: shows the panel in its own frame without server data and prints the
     * packed frame size.
     */
    public static void main(String[] args) {

        St5k2CountdownPanel p = new St5k2CountdownPanel();
        JFrame f = new JFrame(p.getClass().getName());
        f.getContentPane().add(p);
        f.pack();
        f.setVisible(true);
        System.out.println("frame size "+f.getSize());
    }


}
