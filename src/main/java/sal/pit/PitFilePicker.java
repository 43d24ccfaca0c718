/*
 * Lets the user browse directories and pick a file by exchanging property-change events with a
 * separate source. Incoming PitFileList events refill the directory and file lists and show the
 * window, and PitDirectoryName events update the current-directory label. Double-clicking a
 * directory or file builds PitCmd objects and fires them as PIT_CMD events to registered
 * listeners; picking a file also hides the window.
 */
package sal.pit;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * PitFilePicker frame to pick file and directory names.
 */

public class PitFilePicker extends JFrame implements PropertyChangeListener {

	private static final long serialVersionUID = -4185127764121050451L;

	/**
	 * AWT Lists inside a Swing frame; their ActionEvent fires on double-click or Enter, which
	 * drives the two handlers.
	 */
	private List Dnames;
	private List Fnames;

	private JLabel cwdLabel = new JLabel("Current Dir:");
	private JLabel cwdValue = new JLabel("???");

	public PitFilePicker() {
		// Frames must implement setTitle
		setTitle("PIT File Picker");
		getContentPane().setLayout(new BorderLayout());
		// Starts hidden; the window appears only when a PitFileList event arrives or main shows
		// it.
		setVisible(false);

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridLayout(1, 0));
		JLabel direct = new JLabel("Double click to change dirs:");
		topPanel.add(direct);
		JLabel file = new JLabel("Double click to select file:");
		topPanel.add(file);

		JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayout(1, 0));
		Dnames = new List(4);
		panel2.add(Dnames);
		Fnames = new List(4);
		panel2.add(Fnames);
		
		JPanel panel3 = new JPanel();
		panel3.setLayout(new BorderLayout());
		panel3.add(cwdLabel, "West");
		panel3.add(cwdValue, "Center");

		getContentPane().add(topPanel, "North");
		getContentPane().add(panel2, "Center");
		getContentPane().add(panel3, "South");
		
		pack();
		// Handle window closing correctly.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				PitFilePicker.this.thisWindowClosing(e);
			}
		});
		Dnames.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				PitFilePicker.this.Dnames_ActionPerformed(event);
			}
		});
		Fnames.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				PitFilePicker.this.Fnames_ActionPerformed(event);
			}
		});
	}

	void thisWindowClosing(WindowEvent e) {
		setVisible(false);
	}

	/**
	 * Passes the selected entry verbatim, so listeners receive the name exactly as listed rather
	 * than a combined path.
	 */
	void Dnames_ActionPerformed(ActionEvent event) {
		String dir = Dnames.getSelectedItem();
		setDirectory(dir);
	}

	void Fnames_ActionPerformed(ActionEvent event) {
		String fname = Fnames.getSelectedItem();
		System.out.println(getClass().getName() + ": fname: " + fname);
		setFilename(fname);
		setVisible(false);
	}

	public void propertyChange(PropertyChangeEvent event) {
		// The new value must be a Vector whose element 0 holds directory names and element 1 file
		// names, all Strings; any other shape throws a ClassCastException or an index exception
		// here.
		if (event.getPropertyName().equals("PitFileList")) {
			// Both lists are cleared first so entries from the previous directory never linger.
			Dnames.removeAll();
			Fnames.removeAll();

			// Get lists of directories and files off the VectorList.
			Vector dList = (Vector) ((Vector) event.getNewValue()).elementAt(0);
			Vector fList = (Vector) ((Vector) event.getNewValue()).elementAt(1);
			Enumeration list;

			list = dList.elements();
			while (list.hasMoreElements()) {
				Dnames.add((String) list.nextElement());
			}
			list = fList.elements();
			while (list.hasMoreElements()) {
				Fnames.add((String) list.nextElement());
			}
			setVisible(true);
			return;
		}
		if (event.getPropertyName().equals("PitDirectoryName")) {
			cwdValue.setText((String) event.getNewValue());
			return;
		}
	}

	/**
	 * Sends two commands in order, 42 carrying the directory name and then 67 with no argument;
	 * listeners see them in that order because firePropertyChange delivers synchronously.
	 */
	public void setDirectory(String dname) {
		PitCmd cmd;
		cmd = new PitCmd(42, dname);
		// With an old value of null and a non-null new value, PropertyChangeSupport always
		// delivers the event, even when the same name is chosen twice.
		changes.firePropertyChange(PIT_CMD, null, cmd);
		cmd = new PitCmd(67);
		changes.firePropertyChange(PIT_CMD, null, cmd);
	}

	void setFilename(String fname) {
		PitCmd cmd;
		cmd = new PitCmd(43, fname);
		changes.firePropertyChange(PIT_CMD, null, cmd);
	}

	// PIT commands messages to the source.
	public static final String PIT_CMD = "PIT_CMD";

	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		changes.addPropertyChangeListener(pcl);
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		changes.removePropertyChangeListener(pcl);
	}

	/**
	 * Fills both lists with 16 random numbers each as placeholder entries and prints the packed
	 * size, so the layout can be checked without a command source.
	 */
	public static void main(String[] args) {
		PitFilePicker f = new PitFilePicker();
		String s;
		for (int i = 0; i < 16; i++) {
			double r = 1.0e7 * Math.random();
			s = new StringBuffer().append(r).toString();
			f.Dnames.add(s);
		}
		for (int i = 0; i < 16; i++) {
			double r = 1.0e7 * Math.random();
			s = new StringBuffer().append(r).toString();
			f.Fnames.add(s);
		}
		f.pack();
		f.setVisible(true);
		System.out.println(new StringBuffer("frame size ").append(f.getSize())
				.toString());
	}
}
