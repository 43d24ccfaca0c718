/*
 * Lets the user pick target RA, Dec and roll from combo boxes and turns each pick into a text
 * command. Every selection change runs setRA, setDec or setRoll. That method reads all three boxes
 * of its coordinate, builds the command string, prints it and fires it as a "command" property
 * change to listeners registered through PropertyChangeSupport. The Target Take button fires its
 * own action command the same way. An old value of null makes every firing reach the listeners,
 * even when the same text repeats.
 */
package sal.st5k2d;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import sal.util.PropertyChangeProducer;

public class St5k2TargetCmdPanel 
extends JPanel
implements ActionListener, PropertyChangeProducer {

	private static final long serialVersionUID = 1L;
	private static final TitledBorder border =
		BorderFactory.createTitledBorder("Target Coordinates");
	
	private final JLabel raLabel = new JLabel("RA:", SwingConstants.RIGHT);
	private final JLabel decLabel = new JLabel("Dec:", SwingConstants.RIGHT);
	private final JLabel rollLabel = new JLabel("Roll:", SwingConstants.RIGHT);
	/**
	 * The RA, minute and second boxes hold only Integer items, which the casts in setRA, setDec
	 * and setRoll rely on; decDegrees and rollDegrees also hold the String "-0" and so are read as
	 * Object.
	 */
	private final JComboBox raHours = new JComboBox();
	private final JComboBox raMinutes = new JComboBox();
	private final JComboBox raSeconds = new JComboBox();
	private final JComboBox decDegrees = new JComboBox();
	private final JComboBox decMinutes = new JComboBox();
	private final JComboBox decSeconds = new JComboBox();
	private final JComboBox rollDegrees = new JComboBox();
	private final JComboBox rollMinutes = new JComboBox();
	private final JComboBox rollSeconds = new JComboBox();
	JButton targetTake = new JButton("Target Take");
	
	public St5k2TargetCmdPanel() {
		
		super();

		// set the panel border
		setBorder(border);

		// tool tip text
		raLabel.setToolTipText("FK5 J2000 Right Ascension; changing any field sends the command");
		decLabel.setToolTipText("FK5 J2000 Declination; changing any field sends the command");
		rollLabel.setToolTipText("Roll angle (deviation from North); changing any field sends the command");
		targetTake.setToolTipText("Load the current pointing into the target coordinates");
		
		// fill the choice panes with values, selecting zero as default
		int i;
		// RA hours run 0 to 23, with item i at index i, so index 0 selects zero.
		for(i=0; i<24; i++) {
			raHours.addItem(new Integer(i));
		}
		// setSelectedIndex throws IllegalArgumentException for an index outside the list; each
		// catch only prints the class name and the exception and keeps the box's current
		// selection.
		try {
			raHours.setSelectedIndex(0);		
		}
		catch(IllegalArgumentException e) {
	        System.out.println(new StringBuffer(
	        getClass().getName()).append(
	        ": ").append(e).toString());
	
		}
		
		for(i=0; i<60; i++) {
			raMinutes.addItem(new Integer(i));
		}
		try {
			raMinutes.setSelectedIndex(0);		
		}
		catch(IllegalArgumentException e) {
	        System.out.println(new StringBuffer(
	        getClass().getName()).append(
	        ": ").append(e).toString());
			
		}
		
		for(i=0; i<60; i++) {
			raSeconds.addItem(new Integer(i));
		}
		try {
			raSeconds.setSelectedIndex(0);		
		}
		catch(IllegalArgumentException e) {
	        System.out.println(new StringBuffer(
	        getClass().getName()).append(
	        ": ").append(e).toString());
			
		}
		
		// The list runs downward from +89 to -89, so index 89 holds 0. "-0" follows it, so that a
		// value between 0 and -1 degree keeps its sign.
		for(i=89; i>-90; i--) {
			decDegrees.addItem(new Integer(i));
		}
		// Inserting at 90 pushes -1 and everything below it down one place, giving 180 items.
		decDegrees.insertItemAt("-0", 90);
		try {
			decDegrees.setSelectedIndex(89);		
		}
		catch(IllegalArgumentException e) {
	        System.out.println(new StringBuffer(
	        getClass().getName()).append(
	        ": ").append(e).toString());
			
		}
		
		for(i=0; i<60; i++) {
			decMinutes.addItem(new Integer(i));
		}
		try {
			decMinutes.setSelectedIndex(0);		
		}
		catch(IllegalArgumentException e) {
	        System.out.println(new StringBuffer(
	        getClass().getName()).append(
	        ": ").append(e).toString());
			
		}
		
		for(i=0; i<60; i++) {
			decSeconds.addItem(new Integer(i));
		}
		try {
			decSeconds.setSelectedIndex(0);		
		}
		catch(IllegalArgumentException e) {
	        System.out.println(new StringBuffer(
	        getClass().getName()).append(
	        ": ").append(e).toString());
			
		}
		
		// The list runs downward from +179 to -179, so index 179 holds 0, followed by "-0".
		for(i=179; i>-180; i--) {
			rollDegrees.addItem(new Integer(i));
		}
		// This gives 360 items, with -1 and everything below it one place further down.
		rollDegrees.insertItemAt("-0", 180);
		try {
			rollDegrees.setSelectedIndex(179);		
		}
		catch(IllegalArgumentException e) {
	        System.out.println(new StringBuffer(
	        getClass().getName()).append(
	        ": ").append(e).toString());
			
		}
		
		for(i=0; i<60; i++) {
			rollMinutes.addItem(new Integer(i));
		}
		try {
			rollMinutes.setSelectedIndex(0);		
		}
		catch(IllegalArgumentException e) {
	        System.out.println(new StringBuffer(
	        getClass().getName()).append(
	        ": ").append(e).toString());
			
		}
		
		for(i=0; i<60; i++) {
			rollSeconds.addItem(new Integer(i));
		}
		try {
			rollSeconds.setSelectedIndex(0);
		}
		catch(IllegalArgumentException e) {
	        System.out.println(new StringBuffer(
	        getClass().getName()).append(
	        ": ").append(e).toString());
			
		}
		
		// preliminary layout
		JPanel p1 = new JPanel(new GridLayout(1, 0));
		p1.add(raLabel);
		p1.add(raHours);
		p1.add(raMinutes);
		p1.add(raSeconds);
		
		JPanel p2 = new JPanel(new GridLayout(1, 0));
		p2.add(decLabel);
		p2.add(decDegrees);
		p2.add(decMinutes);
		p2.add(decSeconds);
		
		JPanel p3 = new JPanel(new GridLayout(1, 0));
		p3.add(rollLabel);
		p3.add(rollDegrees);
		p3.add(rollMinutes);
		p3.add(rollSeconds);		
		
		// One column of four equal rows: RA, Dec, Roll, then the button.
		setLayout(new GridLayout(0, 1));
		add(p1);
		add(p2);
		add(p3);
		add(targetTake);
		
		
		// target take action command
		targetTake.setActionCommand("target take");
		targetTake.addActionListener(this);
		
		// combo box listeners
		raHours.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				raHoursActionPerformed(event);
			}
		});
		raMinutes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				raMinutesActionPerformed(event);
			}
		});
		raSeconds.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				raSecondsActionPerformed(event);
			}
		});
		
		decDegrees.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				decDegreesActionPerformed(event);
			}
		});
		decMinutes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				decMinutesActionPerformed(event);
			}
		});
		decSeconds.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				decSecondsActionPerformed(event);
			}
		});
		
		rollDegrees.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				rollDegreesActionPerformed(event);
			}
		});
		rollMinutes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				rollMinutesActionPerformed(event);
			}
		});
		rollSeconds.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				rollSecondsActionPerformed(event);
			}
		});
		
	}
	
	// RA
	private void setRA() {
		// Changing one box sends a full command with all three RA fields; 5, 30 and 0 give "target
		// ra set 5H 30M 0S", and moving from 5H 30M to 6H 15M sends two commands.
		Integer hh = (Integer) raHours.getSelectedItem();
		Integer mm = (Integer) raMinutes.getSelectedItem();
		Integer ss = (Integer) raSeconds.getSelectedItem();
		String cmd = "target ra set";			
		cmd += " " + hh.toString() + "H";
		cmd += " " + mm.toString() + "M";
		cmd += " " + ss.toString() + "S";
		
       System.out.println(new StringBuffer(
       getClass().getName()).append(
       ": cmd: ").append(cmd).toString());
	     
		// changes is declared below the constructor, but as an instance field initializer it is
		// set before any constructor body runs, so it is ready for the first event.
		changes.firePropertyChange("command", null, cmd);
		
	}
	
	// Dec
	private void setDec() {
		// Read as Object because the selection may be the String "-0"; a box at "-0", 30, 15 sends
		// target dec set -0D 30' 15", keeping a southern sign that Integer 0 could not carry.
		Object dd = decDegrees.getSelectedItem();
		Integer mm = (Integer) decMinutes.getSelectedItem();
		Integer ss = (Integer) decSeconds.getSelectedItem();
		String cmd = "target dec set";			
		cmd += " " + dd.toString() + "D";
		cmd += " " + mm.toString() + "'";
		cmd += " " + ss.toString() + "\"";

	       System.out.println(new StringBuffer(
	       getClass().getName()).append(
	       ": cmd: ").append(cmd).toString());
	     	        
		changes.firePropertyChange("command", null, cmd);
		
	}

	// Roll
	private void setRoll() {
		// Same pattern as setDec, using the roll boxes and the target roll set prefix; "-0" in the
		// degrees box keeps a negative sign for angles between 0 and -1 degree.
		Object dd = rollDegrees.getSelectedItem();
		Integer mm = (Integer) rollMinutes.getSelectedItem();
		Integer ss = (Integer) rollSeconds.getSelectedItem();
		String cmd = "target roll set";			
		cmd += " " + dd.toString() + "D";
		cmd += " " + mm.toString() + "'";
		cmd += " " + ss.toString() + "\"";

	       System.out.println(new StringBuffer(
	       getClass().getName()).append(
	       ": cmd: ").append(cmd).toString());
	     	        
		changes.firePropertyChange("command", null, cmd);
		
	}
	
	// action performed methods
	private void raHoursActionPerformed(ActionEvent event) {
		setRA();
	}
	private void raMinutesActionPerformed(ActionEvent event) {
		setRA();
	}
	private void raSecondsActionPerformed(ActionEvent event) {
		setRA();
	}
	
	private void decDegreesActionPerformed(ActionEvent event) {
		setDec();
	}
	private void decMinutesActionPerformed(ActionEvent event) {
		setDec();
	}
	private void decSecondsActionPerformed(ActionEvent event) {
		setDec();
	}
	
	private void rollDegreesActionPerformed(ActionEvent event) {
		setRoll();
	}
	private void rollMinutesActionPerformed(ActionEvent event) {
		setRoll();
	}
	private void rollSecondsActionPerformed(ActionEvent event) {
		setRoll();
	}		
	
		
	/*
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 * 
	 * Another action event - now for the command panel
	 */
	public void actionPerformed(ActionEvent event) {
			// Only targetTake registers this listener, so cmd is "target take"; the combo boxes go
			// through their own anonymous listeners.
			String cmd = event.getActionCommand();
			
		       System.out.println(new StringBuffer(
		       getClass().getName()).append(
		       ": cmd: ").append(cmd).toString());
		       			
			changes.firePropertyChange("command", null, 
					event.getActionCommand());
	}

	// for property change listeners
	private final PropertyChangeSupport changes = 
		new PropertyChangeSupport(this);

	/*
	 * @see sal.util.PropertyChangeProducer#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		// Listeners added here receive every command as the new value of property "command".
		changes.addPropertyChangeListener(pcl);

	}

	/*
	 * @see sal.util.PropertyChangeProducer#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		changes.removePropertyChangeListener(pcl);

	}

	/**
	 * Does nothing; the boxes are never set from received data, so they show only what the user
	 * last chose.
	 */
	public void refresh(St5k2Data st5k2Data) {
		
		// no functional part for this panel

	}

	// testing
	public static void main(String[] args) {
		// Shows the panel alone in a frame; with no listener added, commands are only printed.
		St5k2TargetCmdPanel p = new St5k2TargetCmdPanel();		
		JFrame f = new JFrame(p.getClass().getName());
		f.getContentPane().add(p);
		f.pack();
		f.setVisible(true);
		System.out.println("frame size " + f.getSize());
	}
	
}
