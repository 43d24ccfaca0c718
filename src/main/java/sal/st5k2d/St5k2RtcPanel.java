package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/** 
 * This Panel provides the UI for setting the Real Time Clock in the ST5000
 * computer.
 * <p>
 * Two primary buttons are present, labelled "Get time from this computer" and
 * "Set time in the ST5000 computer".  The Get button loads the current time of
 * this computer (in GMT) into six combo-boxes (year, month, day, hour, minute,
 * and second). Once the fields are set as desired -- by hand or via a "get" --
 * then the "set" button sends the data to the ST5000/ACS.
 * <p>
 * A property "command" is fired when the RTC is set (see the addPropertyChangeListener
 * method). The value is a String containing a command that may be sent to the ST5000/ACS
 * and interpreted by the ACS Bus Master.
 */
public class St5k2RtcPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so one border instance is shared by every panel of this class.
	 */
	private static final TitledBorder border = BorderFactory
			.createTitledBorder("Real Time Clock Configuration");

	// Beware of magic numbers: many constants are based on this value
	private static final int BASE_YEAR = 2007;

	private JLabel dateLabel = new JLabel("Date:  ", SwingConstants.RIGHT);
	private JLabel timeLabel = new JLabel("Time:  ", SwingConstants.RIGHT);

	/**
	 * Each combo's selected index carries its value. The year index is the year minus BASE_YEAR,
	 * and the day index is the day minus one. The month, hour, minute and second indices equal the
	 * Calendar values.
	 */
	private JComboBox yCombo = new JComboBox();
	private JComboBox mCombo = new JComboBox();
	private JComboBox dCombo = new JComboBox();
	private JComboBox hhCombo = new JComboBox();
	private JComboBox mmCombo = new JComboBox();
	private JComboBox ssCombo = new JComboBox();

	private JButton getButton = new JButton("Get time from this computer");
	private JButton setButton = new JButton("Set time in the ST5000 computer");

	/**
	 * Initialize the St5k2RtcPanel.
	 */
	public St5k2RtcPanel() {

		// Label this panel
		setBorder(border);

		// Create and install the data fields
		for (int i = BASE_YEAR; i < 2038; ++i)
			yCombo.addItem(new Integer(i));
		// The year list runs from BASE_YEAR through 2037, 31 entries, so index 0 is 2007.
		try {
			yCombo.setSelectedIndex(0);
		} catch (IllegalArgumentException ex) {
			System.err.println(getClass().getName() + ": " + ex);
		}
		mCombo.addItem("Jan");
		mCombo.addItem("Feb");
		mCombo.addItem("Mar");
		mCombo.addItem("Apr");
		mCombo.addItem("May");
		mCombo.addItem("Jun");
		mCombo.addItem("Jul");
		mCombo.addItem("Aug");
		mCombo.addItem("Sep");
		mCombo.addItem("Oct");
		mCombo.addItem("Nov");
		mCombo.addItem("Dec");
		try {
			mCombo.setSelectedIndex(0);
		} catch (IllegalArgumentException ex) {
			System.err.println(getClass().getName() + ": " + ex);
		}
		for (int i = 1; i <= 31; ++i)
			dCombo.addItem(new Integer(i));
		try {
			dCombo.setSelectedIndex(0);
		} catch (IllegalArgumentException ex) {
			System.err.println(getClass().getName() + ": " + ex);
		}
		for (int i = 0; i < 24; ++i)
			hhCombo.addItem(new Integer(i));
		try {
			hhCombo.setSelectedIndex(0);
		} catch (IllegalArgumentException ex) {
			System.err.println(getClass().getName() + ": " + ex);
		}
		for (int i = 0; i < 60; ++i)
			mmCombo.addItem(new Integer(i));
		try {
			mmCombo.setSelectedIndex(0);
		} catch (IllegalArgumentException ex) {
			System.err.println(getClass().getName() + ": " + ex);
		}
		for (int i = 0; i < 60; ++i)
			ssCombo.addItem(new Integer(i));
		try {
			ssCombo.setSelectedIndex(0);
		} catch (IllegalArgumentException ex) {
			System.err.println(getClass().getName() + ": " + ex);
		}

		// The columns from left to right are: labels, year over hour, month over minute, and day
		// over second.
		JPanel dataPanel = new JPanel(); // for the date/time display

		// put the labels in a jpanel with gridlayout and the dials in others
		JPanel p1 = new JPanel(new GridLayout(0, 1)); // for the date/time labels
		p1.add(dateLabel);
		p1.add(timeLabel);
		JPanel p2 = new JPanel(new GridLayout(0, 1)); // for year, hh combo boxes
		p2.add(yCombo);
		p2.add(hhCombo);
		JPanel p3 = new JPanel(new GridLayout(0, 1)); // for month, mm combo boxes
		p3.add(mCombo);
		p3.add(mmCombo);
		JPanel p4 = new JPanel(new GridLayout(0, 1)); // for day, ss combo boxes
		p4.add(dCombo);
		p4.add(ssCombo);
		BoxLayout bl = new BoxLayout(dataPanel, BoxLayout.X_AXIS);
		dataPanel.setLayout(bl);

		// put the four panels into the large layout
		dataPanel.add(p1);
		dataPanel.add(p2);
		dataPanel.add(p3);
		dataPanel.add(p4);

		// Create and install the button row
		JPanel buttonPanel = new JPanel(new GridLayout(1, 2));
		buttonPanel.add(getButton);
		buttonPanel.add(setButton);

		// Assemble the panel
		setLayout(new BorderLayout());
		add(dataPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

		// Assign tool tips
		getButton.setToolTipText("Loads the panel widgets with the current time");
		setButton.setToolTipText("Sends the current time to the ST5000");

		// Assign listeners
		getButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				getButtonActionPerformed(ev);
			}
		});
		setButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				setButtonActionPerformed(ev);
			}
		});
	}

	//
	// Loads the current date and time of this computer, in GMT, into the
	// panel's widgets. The calendar fields are also printed for reference.
	//
	private void getButtonActionPerformed(ActionEvent ev) {

		// RTC is in GMT; so use a GMT time zone.
		String[] ids = TimeZone.getAvailableIDs(0);
		// Any ID with raw offset 0 serves here. A SimpleTimeZone built from only an offset and an
		// ID has no daylight rule, so the calendar fields read as GMT.
		SimpleTimeZone gmt = new SimpleTimeZone(0, ids[0]) ;

		GregorianCalendar systemDefault = new GregorianCalendar(gmt);
		System.out.println( getClass().getName() + ": time: " + 
				                systemDefault.getTime());

		System.out.println("ERA: " + systemDefault.get(Calendar.ERA));
		System.out.println("YEAR: " + systemDefault.get(Calendar.YEAR));
		System.out.println("MONTH: " + systemDefault.get(Calendar.MONTH));
		System.out.println("WEEK_OF_YEAR: "
				+ systemDefault.get(Calendar.WEEK_OF_YEAR));
		System.out.println("WEEK_OF_MONTH: "
				+ systemDefault.get(Calendar.WEEK_OF_MONTH));
		System.out.println("DATE: " + systemDefault.get(Calendar.DATE));
		System.out.println("DAY_OF_MONTH: "
				+ systemDefault.get(Calendar.DAY_OF_MONTH));
		System.out.println("DAY_OF_YEAR: "
				+ systemDefault.get(Calendar.DAY_OF_YEAR));
		System.out.println("DAY_OF_WEEK: "
				+ systemDefault.get(Calendar.DAY_OF_WEEK));
		System.out.println("DAY_OF_WEEK_IN_MONTH: "
				+ systemDefault.get(Calendar.DAY_OF_WEEK_IN_MONTH));
		System.out.println("AM_PM: " + systemDefault.get(Calendar.AM_PM));
		System.out.println("HOUR: " + systemDefault.get(Calendar.HOUR));
		System.out.println("HOUR_OF_DAY: "
				+ systemDefault.get(Calendar.HOUR_OF_DAY));
		System.out.println("MINUTE: " + systemDefault.get(Calendar.MINUTE));
		System.out.println("SECOND: " + systemDefault.get(Calendar.SECOND));
		System.out.println("MILLISECOND: "
				+ systemDefault.get(Calendar.MILLISECOND));
		// Integer division turns milliseconds into whole hours, so a 5h30m offset would print as
		// 5. With this zone both offsets are 0.
		System.out.println("ZONE_OFFSET: "
				+ (systemDefault.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000)));
		System.out.println("DST_OFFSET: "
				+ (systemDefault.get(Calendar.DST_OFFSET) / (60 * 60 * 1000)));

		// update the widgets via their sets of indecies
		try {
			// For example, the year 2020 gives index 13. A year after 2037 lies past the end of
			// the list, so the exception is logged and the year combo keeps its previous
			// selection.
			yCombo.setSelectedIndex(systemDefault.get(Calendar.YEAR) - BASE_YEAR);
		} catch (IllegalArgumentException ex) {
			System.err.println(getClass().getName() + ": " + ex);
		}
		try {
			// Calendar.MONTH is zero-based (January is 0), which matches the order of the month
			// names.
			mCombo.setSelectedIndex(systemDefault.get(Calendar.MONTH));
		} catch (IllegalArgumentException ex) {
			System.err.println(getClass().getName() + ": " + ex);
		}
		try {
			// DATE starts at 1, while the day list index starts at 0.
			dCombo.setSelectedIndex(systemDefault.get(Calendar.DATE) - 1);
		} catch (IllegalArgumentException ex) {
			System.err.println(getClass().getName() + ": " + ex);
		} // try-catch
		try {
			// HOUR_OF_DAY runs 0 to 23, matching the hour list; HOUR would give only 0 to 11.
			hhCombo.setSelectedIndex(systemDefault.get(Calendar.HOUR_OF_DAY));
		} catch (IllegalArgumentException ex) {
			System.err.println(getClass().getName() + ": " + ex);
		} // try-catch
		try {
			mmCombo.setSelectedIndex(systemDefault.get(Calendar.MINUTE));
		} catch (IllegalArgumentException ex) {
			System.err.println(getClass().getName() + ": " + ex);
		} // try-catch
		try {
			ssCombo.setSelectedIndex(systemDefault.get(Calendar.SECOND));
		} catch (IllegalArgumentException ex) {
			System.err.println(getClass().getName() + ": " + ex);
		} // try-catch
	} // getButtonActionPerformed

	/**
	 * Set the RTC on the ST5000 Computer. Creates the command to set the RTC,
	 * then fires the command to the property handler.
	 * 
	 * @param ev
	 *            the Event that caused this method to be called
	 */
	private void setButtonActionPerformed(ActionEvent ev) {
		// This reverses the index mapping used when the widgets are loaded.
		int y = yCombo.getSelectedIndex() + BASE_YEAR;
		int m = mCombo.getSelectedIndex();
		int d = dCombo.getSelectedIndex() + 1;
		int hh = hhCombo.getSelectedIndex();
		int mm = mmCombo.getSelectedIndex();
		int ss = ssCombo.getSelectedIndex();
		// Pads each field to two digits, so 7 becomes "07".
		DecimalFormat myFormatter = new DecimalFormat("00");
		// The command has the form "date YYYYMMDDhhmm.ss", so 5 March 2020 14:07:09 becomes "date
		// 202003051407.09". The month index is zero-based, hence m+1.
		String cmd ="date ";
		cmd += y;
		cmd += myFormatter.format(m+1);
		cmd += myFormatter.format(d);
		cmd += myFormatter.format(hh);
		cmd += myFormatter.format(mm);
		cmd += ".";
		cmd += myFormatter.format(ss);
		// With a null old value, the event is delivered even when the same command is sent twice
		// in a row. Listeners receive the date command before the hardware clock command, so that
		// write follows the new setting.
		changes.firePropertyChange("command", null, cmd);
		// Write out to the hardware clock on the ST5000 computer also
		changes.firePropertyChange("command", null, "rtc -s hw");
	}

	/**
	 * Empty implemented method; this panel gets no information from the ST5000/ACS.
	 */
	public void refresh(St5k2Data st5k2Data) {
	}

	/**
	 * Although declared after the constructor, this is a field initializer, so it is assigned
	 * before the constructor body runs.
	 */
	private PropertyChangeSupport changes = new PropertyChangeSupport(this); // for notifications

	/**
	 * Adds a listener, which will be notifed when a command is issued.
	 * The propertyName in the PropertyEvent is:
	 * <p>
	 * <code>
	 * <ul>
	 *   <li> command
	 * </ul>
	 * </code>
	 * @param pcl the listener to add
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		changes.addPropertyChangeListener(pcl);
	}

	/**
	 * Removes a listener for property changes.
	 * @param pcl the listener to remove
	 * @see #addPropertyChangeListener
	 */
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		changes.removePropertyChangeListener(pcl);
	}

	/**
	 * Exercises the panel for unit and regressions tests.
	 * 
	 * @param args
	 *            not used
	 */
	public static void main(String[] args) {
		// Shows the panel on its own. No listener is attached, so pressing Set fires the commands
		// to nobody.
		final St5k2RtcPanel p = new St5k2RtcPanel();
		JFrame f = new JFrame(p.getClass().getName());
		f.getContentPane().add(p);
		f.pack();
		f.setVisible(true);
		System.out.println("frame size " + f.getSize());
	}
}
