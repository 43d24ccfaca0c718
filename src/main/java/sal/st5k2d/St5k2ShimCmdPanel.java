/*
 * Builds a Swing panel with three rows (yaw, pitch and roll), each made of a degrees combo running
 * from 10 down to -10, a minutes combo from 0 to 59 and a free-text seconds field. Any combo
 * action, or Enter in a seconds field, calls that row's set method. The set method reads the row's
 * three widgets, builds a "shim <axis> set" string and fires it as the "command" property through
 * the shared PropertyChangeSupport. If the seconds text cannot be parsed as a Double, an
 * AlertDialog is shown instead and the field is reset to "00.00". Listeners are attached only
 * after the initial selections are made, so building the panel sends no command.
 */
package sal.st5k2d;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import sal.widgets.AlertDialog;

/** 
 * This JPanel provides the widgets used to set the yaw, pitch, and roll
 * via the ST5000/ACS computer. In this computer they are known
 * as the ACS Bus Master shim entries. Changing any field sends the
 * corresponding "command" property.
 */
public class St5k2ShimCmdPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so every instance of this panel shares one border object.
	 */
	private static final TitledBorder border = BorderFactory.createTitledBorder("Shim");

	private final JLabel yawLabel   = new JLabel("Yaw:",SwingConstants.RIGHT);
	private final JLabel pitchLabel = new JLabel("Pitch:",SwingConstants.RIGHT);
	private final JLabel rollLabel  = new JLabel("Roll:",SwingConstants.RIGHT);

	/**
	 * Items are added from 10 down to -10, so index i holds 10 - i; this ordering is why the
	 * constructor selects index 10 to show 0 degrees.
	 */
	private final JComboBox yawDegrees = new JComboBox();
	private final JComboBox yawMinutes = new JComboBox();
	/**
	 * The seconds are free text and are checked only when the row's set method parses them, so the
	 * field can hold any text until Enter is pressed.
	 */
	private final JTextField yawSeconds = new JTextField();

	private final JComboBox pitchDegrees = new JComboBox();
	private final JComboBox pitchMinutes = new JComboBox();
	private final JTextField pitchSeconds = new JTextField();

	private final JComboBox rollDegrees = new JComboBox();
	private final JComboBox rollMinutes = new JComboBox();
	private final JTextField rollSeconds = new JTextField();

	private final JLabel yawDUnit = new JLabel("D");
	private final JLabel yawMUnit = new JLabel("'");
	private final JLabel yawSUnit = new JLabel("\"");

	private final JLabel pitchDUnit = new JLabel("D");
	private final JLabel pitchMUnit = new JLabel("'");
	private final JLabel pitchSUnit = new JLabel("\"");

	private final JLabel rollDUnit = new JLabel("D");
	private final JLabel rollMUnit = new JLabel("'");
	private final JLabel rollSUnit = new JLabel("\"");

	/**
	 * Initializes the St5k2ShimCmdPanel. 
	 */
	public St5k2ShimCmdPanel() {

		// Label this panel
		setBorder(border);
		// Only the labels carry tooltips; the combos and text fields have none.
		yawLabel.setToolTipText("ST5000/ACS; changing any field sends the command");
		pitchLabel.setToolTipText("ST5000/ACS; changing any field sends the command");
		rollLabel.setToolTipText("ST5000/ACS; changing any field sends the command");

		// Create and install the sub-widgets
		for (int i=10; i >= -10; i--) yawDegrees.addItem(new Integer(i));
		try {
			// With 21 items at indices 0 to 20, index 10 holds 10 - 10 = 0, so each axis starts at
			// 0 degrees.
			yawDegrees.setSelectedIndex(10);
		}
		catch(IllegalArgumentException ex) {
			// setSelectedIndex throws IllegalArgumentException only for an index outside the item
			// range; the message goes to standard output, not standard error.
			System.out.println(getClass().getName() + ": " + ex);
		}
		for (int i=0; i < 60; ++i) yawMinutes.addItem(new Integer(i));
		try {
			yawMinutes.setSelectedIndex(0);
		}
		catch(IllegalArgumentException ex) {
			System.out.println(getClass().getName() + ": " + ex);
		}
		// "00.00" parses to 0.0, so an untouched field is sent as 0.0" in the command.
		yawSeconds.setText("00.00");

		for (int i=10; i >= -10; i--) pitchDegrees.addItem(new Integer(i));
		try {
			pitchDegrees.setSelectedIndex(10);
		}
		catch(IllegalArgumentException ex) {
			System.out.println(getClass().getName() + ": " + ex);
		}
		for (int i=0; i < 60; ++i) pitchMinutes.addItem(new Integer(i));
		try {
			pitchMinutes.setSelectedIndex(0);
		}
		catch(IllegalArgumentException ex) {
			System.out.println(getClass().getName() + ": " + ex);
		}
		pitchSeconds.setText("00.00");

		for (int i=10; i >= -10; i--) rollDegrees.addItem(new Integer(i));
		try {
			rollDegrees.setSelectedIndex(10);
		}
		catch(IllegalArgumentException ex) {
			System.out.println(getClass().getName() + ": " + ex);
		}
		for (int i=0; i < 60; ++i) rollMinutes.addItem(new Integer(i));
		try {
			rollMinutes.setSelectedIndex(0);
		}
		catch(IllegalArgumentException ex) {
			System.out.println(getClass().getName() + ": " + ex);
		}
		rollSeconds.setText("00.00");

		// re-arrange the subwidgets on the display
		JPanel p1 = new JPanel(new GridLayout(0,1));
		p1.add(yawLabel); p1.add(pitchLabel); p1.add(rollLabel);
		JPanel p2 = new JPanel(new GridLayout(0,1));
		p2.add(yawDegrees); p2.add(pitchDegrees); p2.add(rollDegrees);
		JPanel p3 = new JPanel(new GridLayout(0,1));
		p3.add(yawDUnit); p3.add(pitchDUnit); p3.add(rollDUnit);
		JPanel p4 = new JPanel(new GridLayout(0,1));
		p4.add(yawMinutes); p4.add(pitchMinutes); p4.add(rollMinutes);
		JPanel p5 = new JPanel(new GridLayout(0,1));
		p5.add(yawMUnit); p5.add(pitchMUnit); p5.add(rollMUnit);
		JPanel p6 = new JPanel(new GridLayout(0,1));
		p6.add(yawSeconds); p6.add(pitchSeconds); p6.add(rollSeconds);
		JPanel p7 = new JPanel(new GridLayout(0,1));
		p7.add(yawSUnit); p7.add(pitchSUnit); p7.add(rollSUnit);

		// Assemble the panel
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// Seven GridLayout(0,1) columns, each with three cells, are placed side by side: label,
		// degrees, D, minutes, ', seconds, ". Cell k of every column belongs to the same axis, so
		// each column must be filled in yaw, pitch, roll order for the rows to line up.
		add(p1); add(p2); add(p3); add(p4); add(p5); add(p6); add(p7);
		
		// Assign listeners
		yawDegrees.addActionListener(new ActionListener() {
			// Listeners are registered after the initial setSelectedIndex calls, so those calls
			// send nothing; moving this block above them would fire commands while the panel is
			// still being built.
			public void actionPerformed (ActionEvent ev) { yawDegreesActionPerformed(ev); }
		});
		yawMinutes.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent ev) { yawMinutesActionPerformed(ev); }
		});
		// A JTextField fires its action on Enter, so an edit to the seconds is sent only when
		// Enter is pressed, not when focus leaves the field.
		yawSeconds.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent ev) { yawSecondsActionPerformed(ev); }
		});
		pitchDegrees.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent ev) { pitchDegreesActionPerformed(ev); }
		});
		pitchMinutes.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent ev) { pitchMinutesActionPerformed(ev); }
		});
		pitchSeconds.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent ev) { pitchSecondsActionPerformed(ev); }
		});
		rollDegrees.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent ev) { rollDegreesActionPerformed(ev); }
		});
		rollMinutes.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent ev) { rollMinutesActionPerformed(ev); }
		});
		rollSeconds.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent ev) { rollSecondsActionPerformed(ev); }
		});
	}

	/**
	 * Creates the ACS command from the current yaw settings. The command fired as the
	 * "command" property will be in the format the ACS Bus Master will understand, ie <p>
	 * Example for yaw of -3D 17' 13.4":<br/>
	 * <code> shim yaw set -3D 17' 13.4"</code>
	 */
	private void setYaw() {
		// The combos are not made editable and hold only Integers, so the selected item can be
		// cast directly.
		final Integer dd = (Integer) yawDegrees.getSelectedItem();
		final Integer mm = (Integer) yawMinutes.getSelectedItem();
		try {
			// The text is parsed by the Double(String) constructor and printed back with
			// Double.toString, so "13" is sent as 13.0 and "00.00" as 0.0.
			final Double ss = new Double(yawSeconds.getText());
			String cmd = "shim yaw set";
			// Trace: degrees -3, minutes 17 and seconds text "13.4" build the string shim yaw set
			// -3D 17' 13.4".
			cmd += " " + dd.toString() + "D";
			cmd += " " + mm.toString() + "'";
			cmd += " " + ss.toString() + "\"";
			// Because the old value is null, PropertyChangeSupport fires on every call, even when
			// the command is the same as the last one sent.
			changes.firePropertyChange("command",null,cmd);
		}
		catch(NumberFormatException ex) {
			System.out.println(getClass().getName()+": "+ex);
			final String s1 = "Error in seconds field";
			final String s2 = "This number could not be parsed correctly:";
			final String s3 = yawSeconds.getText();
			// A null parent is passed; the dialog gets a title and three message lines, the last
			// being the text that failed to parse.
			AlertDialog alert = new AlertDialog(null, "Shim Yaw Command Error", s1, s2, s3);
			alert.setVisible(true);
			// Resetting lets the next action parse cleanly. setText does not trigger the field's
			// action listener, so the reset itself sends no command.
			yawSeconds.setText("00.00");
		}		
	}

	/**
	 * Creates the ACS command from the current pitch settings.
	 */
	private void setPitch() {
		// Works the same way as setYaw, using the pitch widgets, the word pitch in the command and
		// its own dialog title.
		final Integer dd = (Integer) pitchDegrees.getSelectedItem();
		final Integer mm = (Integer) pitchMinutes.getSelectedItem();
		try {
			final Double ss = new Double(pitchSeconds.getText());
			String cmd = "shim pitch set";
			cmd += " " + dd.toString() + "D";
			cmd += " " + mm.toString() + "'";
			cmd += " " + ss.toString() + "\"";
			changes.firePropertyChange("command",null,cmd);
		}
		catch(NumberFormatException ex) {
			System.out.println(getClass().getName()+": "+ex);
			final String s1 = "Error in seconds field";
			final String s2 = "This number could not be parsed correctly:";
			final String s3 = pitchSeconds.getText();
			AlertDialog alert = new AlertDialog(null, "Shim Pitch Command Error", s1, s2, s3);
			alert.setVisible(true);
			pitchSeconds.setText("00.00");
		}
	}

	/**
	 * Creates the ACS command from the current roll settings.
	 */
	private void setRoll() {
		// Works the same way as setYaw, using the roll widgets, the word roll in the command and
		// its own dialog title.
		final Integer dd = (Integer) rollDegrees.getSelectedItem();
		final Integer mm = (Integer) rollMinutes.getSelectedItem();
		try {
			final Double ss = new Double(rollSeconds.getText());
			String cmd = "shim roll set";
			cmd += " " + dd.toString() + "D";
			cmd += " " + mm.toString() + "'";
			cmd += " " + ss.toString() + "\"";
			changes.firePropertyChange("command",null,cmd);
		}
		catch(NumberFormatException ex) {
			System.out.println(getClass().getName()+": "+ex);
			final String s1 = "Error in seconds field";
			final String s2 = "This number could not be parsed correctly:";
			final String s3 = rollSeconds.getText();
			AlertDialog alert = new AlertDialog(null, "Shim Roll Command Error", s1, s2, s3);
			alert.setVisible(true);
			rollSeconds.setText("00.00");
		}
	}

	/**
	 * All three widgets of a row lead to the same set method, so changing one field resends the
	 * full degrees, minutes and seconds of that axis.
	 */
	private void yawDegreesActionPerformed (ActionEvent ev) { setYaw(); }
	private void yawMinutesActionPerformed (ActionEvent ev) { setYaw(); }
	private void yawSecondsActionPerformed (ActionEvent ev) { setYaw(); }

	private void pitchDegreesActionPerformed (ActionEvent ev) { setPitch(); }
	private void pitchMinutesActionPerformed (ActionEvent ev) { setPitch(); }
	private void pitchSecondsActionPerformed (ActionEvent ev) { setPitch(); }

	private void rollDegreesActionPerformed (ActionEvent ev) { setRoll(); }
	private void rollMinutesActionPerformed (ActionEvent ev) { setRoll(); }
	private void rollSecondsActionPerformed (ActionEvent ev) { setRoll(); }
	
	/**
	 * Declared after the constructor, but Java runs field initializers before the constructor
	 * body, so this is already set when any handler fires.
	 */
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	/**
	 * Registered listeners receive events named "command" whose new value is the command string
	 * and whose old value is null.
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		changes.addPropertyChangeListener(pcl);
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		changes.removePropertyChangeListener(pcl);
	}

	/**
	 * This panel has no response to refreshes, as it is mainly used to set the shims.
	 */
	public void refresh(St5k2Data st5k2Data) {}

	
	/**
	 * Exercises the panel for unit and regressions tests.
	 * 
	 * @param args
	 *            not used
	 */
	public static void main(String[] args) {
		// Builds the panel on its own in a packed frame so its layout can be checked by eye.
		final St5k2ShimCmdPanel p = new St5k2ShimCmdPanel();
		final JFrame f = new JFrame(p.getClass().getName());
		f.getContentPane().add(p);
		f.pack();
		f.setVisible(true);
		// After pack, the frame size reflects the panel's preferred size, which is useful when
		// adjusting the layout.
		System.out.println("frame size " + f.getSize());
	}
}
