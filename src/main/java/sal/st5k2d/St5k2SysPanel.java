/*
 * Shows one St5k2Data snapshot as LEDs and text in a titled Swing panel. The constructor stacks
 * five sub-panels vertically. The interrupt row and the GigE line appear only according to
 * St5k2Themes.getConfig5400(). refresh() turns single bits of the status word into LED states or
 * colours, grades disk usage into three colours, and writes frame, minor, clock, UTC date,
 * version, head and base into value labels. The Date and both formatters are fields that every
 * refresh reuses and changes, and SimpleDateFormat and DecimalFormat are not thread-safe, so calls
 * to refresh must not overlap.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import sal.widgets.LED;

public class St5k2SysPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final TitledBorder border = 
		 BorderFactory.createTitledBorder("System");

	protected JLabel vsLabel = new JLabel( "VSYNC");
	protected JLabel gotLabel = new JLabel("GOT");
	protected JLabel imsLabel = new JLabel("IMS");
	
	/**
	 * The leading spaces open a gap between each text and the LED placed to its left in the
	 * parallel column.
	 */
	protected JLabel gigeLabel = new JLabel("     GIGE Status");
	protected JLabel cameraLabel = new JLabel("     Camera OK");
	protected JLabel gmlLabel = new JLabel("     GML Enabled");
	protected JLabel tlmLabel = new JLabel("     TLM Enabled");
	protected JLabel acqSaveLabel = new JLabel("     ACQ Save");
	protected JLabel filenameWrapLabel = new JLabel("     Filename Wrap");
	protected JLabel mirrorModeLabel = new JLabel("     Mirror Mode");
	protected JLabel inertialLabel = new JLabel("     Inertial");
	protected JLabel diskUsedLabel = new JLabel("     Disk Usage");

	private final LED vsLED = new LED(LED.DEFAULT_ON_COLOR, Color.red);
	private final LED gotLED = new LED(LED.DEFAULT_ON_COLOR, Color.red);
	private final LED imsLED = new LED(LED.DEFAULT_ON_COLOR, Color.red);
	
	private final LED gigeLED = new LED(LED.DEFAULT_ON_COLOR, Color.red);
	private final LED cameraLED = new LED();
	private final LED gmlLED = new LED();
	private final LED tlmLED = new LED();
	private final LED acqSaveLED = new LED();
	private final LED filenameWrapLED = new LED();
	private final LED mirrorModeLED = new LED();
	private final LED inertialLED = new LED();	
	private final LED diskUsedLED = new LED();
	
	private final JLabel frameLabel = new JLabel("Frame: ",SwingConstants.RIGHT);
	private final JLabel minorLabel = new JLabel("Minor: ",SwingConstants.RIGHT);
	protected JLabel clockLabel = new JLabel("Clock: ",SwingConstants.RIGHT);
	protected JLabel dateLabel = new JLabel("UTC: ",SwingConstants.RIGHT);
	protected JLabel versionLabel = new JLabel("Ver: ",SwingConstants.RIGHT);
	protected JLabel headLabel = new JLabel("Head: ",SwingConstants.RIGHT);
	protected JLabel baseLabel = new JLabel("Base: ",SwingConstants.RIGHT);
	
	private final JLabel frameValue = new JLabel("0",SwingConstants.LEFT);
	private final JLabel minorValue = new JLabel("--------",SwingConstants.LEFT);
	protected JLabel clockValue = new JLabel("0",SwingConstants.LEFT);
	protected JLabel dateValue = new JLabel("",SwingConstants.LEFT);
	protected JLabel versionValue = new JLabel("N/A", SwingConstants.RIGHT);
	protected JLabel headValue = new JLabel("N/A", SwingConstants.RIGHT);
	protected JLabel baseValue = new JLabel("N/A", SwingConstants.RIGHT);
	
	// build up the panel
	public St5k2SysPanel() {
		
		// Several tool tips and the set of rows shown depend on St5k2Themes.getConfig5400(), which
		// is read only here, so a later change in that setting needs a new panel.
		super();
		
		// add the titled border
		setBorder(border);

		// tool tip text
		vsLabel.setToolTipText("Video Sync interrupt is being received?");
		gotLabel.setToolTipText("Get Out of Town interrupt is being received?");
		imsLabel.setToolTipText("Image Stored interrupt is being received?");
		
		gigeLabel.setToolTipText("GigE frames being received?");
		if (St5k2Themes.getConfig5400()) {
			cameraLabel.setToolTipText("Enabled and Receiving Frames?");
		}
		else {
			cameraLabel.setToolTipText("Toggled now and then by the video sync");
		}
		gmlLabel.setToolTipText("Graphics Markup Loop is running?");
		tlmLabel.setToolTipText("Telemetry task is running?");
		acqSaveLabel.setToolTipText("Save Acquisition Files?");
		filenameWrapLabel.setToolTipText("Re-use saved file names?");
		mirrorModeLabel.setToolTipText("Looking at the sky with a mirror?");
		inertialLabel.setToolTipText("DAC guiding?");
		diskUsedLabel.setToolTipText("Green: 0-50% - Yellow: 50-70% - Red: 70-100%");
		frameLabel.setToolTipText("ST5000 frame counter, counts up at 10 Hz");
		clockLabel.setToolTipText("ST5000 clock time, seconds since 1970");
		dateLabel.setToolTipText("Formatted ST5000 clock time");
		versionLabel.setToolTipText("Version of software running in the ST5000");

		// labels and leds
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Without the 5400 config the three interrupt LEDs get a row; with it p2 stays empty but
		// is still added below.
		if (St5k2Themes.getConfig5400() == false) {
			p2.add(vsLED);
			p2.add(vsLabel);
			p2.add(gotLED);
			p2.add(gotLabel);
			p2.add(imsLED);
			p2.add(imsLabel);
		}
		
		// p3a and p3b are single-column grids side by side, so the LED at row n lines up with the
		// label at row n; both lists must be added in the same order, and the GigE pair must be
		// added under the same test.
		JPanel p3a = new JPanel(new GridLayout(0, 1));
		if (St5k2Themes.getConfig5400()) {
			p3a.add(gigeLED);
		}
		p3a.add(cameraLED);
		p3a.add(gmlLED);
		p3a.add(tlmLED);
		p3a.add(acqSaveLED);
		p3a.add(filenameWrapLED);
		p3a.add(mirrorModeLED);
		p3a.add(inertialLED);
		p3a.add(diskUsedLED);

		JPanel p3b = new JPanel(new GridLayout(0, 1));
		if (St5k2Themes.getConfig5400()) {
			p3b.add(gigeLabel);
		}
		p3b.add(cameraLabel);
		p3b.add(gmlLabel);
		p3b.add(tlmLabel);
		p3b.add(acqSaveLabel);
		p3b.add(filenameWrapLabel);
		p3b.add(mirrorModeLabel);
		p3b.add(inertialLabel);
		p3b.add(diskUsedLabel);

		JPanel p3 = new JPanel(new BorderLayout());
		p3.add(p3a, BorderLayout.WEST);
		p3.add(p3b, BorderLayout.CENTER);
		
		// clock and date labels and values
		JPanel p4a = new JPanel(new GridLayout(0, 1));
		p4a.add(clockLabel);
		p4a.add(dateLabel);

		JPanel p4b = new JPanel(new GridLayout(0, 1));
		p4b.add(clockValue);
		p4b.add(dateValue);

		JPanel p4 = new JPanel(new BorderLayout());
		p4.add(p4a, BorderLayout.WEST);
		p4.add(p4b, BorderLayout.CENTER);

		// frame and minor fields
		JPanel p5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p5.add(frameLabel);
		p5.add(frameValue);
		p5.add(minorLabel);
		p5.add(minorValue);
		
		// version, head and base fields
		JPanel p6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p6.add(versionLabel);
		p6.add(versionValue);
		p6.add(headLabel);
		p6.add(headValue);
		p6.add(baseLabel);
		p6.add(baseValue);
		
		// add the 'sub-panels'
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(p2);
		add(p3);
		add(p4);
		add(p5);
		add(p6);
		
		// initialize colors
		vsLED.setColor(LED.DEFAULT_OFF_COLOR);
		gotLED.setColor(LED.DEFAULT_OFF_COLOR);
		imsLED.setColor(LED.DEFAULT_OFF_COLOR);
		gigeLED.setColor(LED.DEFAULT_OFF_COLOR);
		cameraLED.setColor(LED.DEFAULT_OFF_COLOR);		
	}	
	
	private final Date date = new Date();
	private final SimpleDateFormat df = 
		new SimpleDateFormat("yyyy MMM dd HH:mm:ss");
	private final DecimalFormat myFormatter = new DecimalFormat();
	/**
	 * Entry n shows digit n at position n among dashes, so the eight entries cycle as the low
	 * three bits of the frame counter count up.
	 */
	private final String[] minors = {
		"0-------",
		"-1------",
		"--2-----",
		"---3----",
		"----4---",
		"-----5--",
		"------6-",
		"-------7"};
	
		
	// refresh the display
	public void refresh(St5k2Data st5k2Data) {

		// status bits
		int status = st5k2Data.status;
		// Each LED is on exactly when its mask bit in status is set; for example status 0x4000
		// lights vsLED and leaves gotLED and imsLED off.
		vsLED.setState( (status & 0x4000) != 0);
		gotLED.setState( (status & 0x1000000) != 0);
		imsLED.setState( (status & 0x2000000) != 0);
		
		// GigE status bits - Green/Red, gray when not reported
		if ((status & 0x800000) != 0) {
			if ((status & 0x4000000) != 0) {
				gigeLED.setColor(Color.red); 
			} else {
				gigeLED.setColor(Color.green);
			}
		} else {
			gigeLED.setColor(Color.gray);
		}
		
		// Camera OK status bit			
		cameraLED.setState( (status & 0x8000) != 0);
		
		// checkbox states
		gmlLED.setState( (status & 0x200) != 0);
		tlmLED.setState( (status & 0x400) != 0);
		acqSaveLED.setState( (status & 0x1000) != 0);
		filenameWrapLED.setState( (status & 0x20000) != 0);
		mirrorModeLED.setState( (status & 0x100000) != 0);
		inertialLED.setState( (status & 0x400000) != 0);
		// Strict less-than tests put each boundary in the higher band: 49 is green, 50 and 69 are
		// yellow, 70 and above are red.
		if (st5k2Data.disk_usage < 50) {
			diskUsedLED.setColor( Color.green);
		} else if (st5k2Data.disk_usage < 70) {
			diskUsedLED.setColor( Color.yellow);
		} else {
			diskUsedLED.setColor( Color.red);
		}

		// frame and minor
		frameValue.setText(Integer.toString(st5k2Data.frame));
		// Masking with 0x07 keeps the index in 0 to 7 even for a negative frame; frame 13 gives 13
		// & 7 = 5 and so "-----5--".
		minorValue.setText(minors[st5k2Data.frame & 0x07]);
		
		// update clock and date
		double t = st5k2Data.clock + ((double)st5k2Data.msec / 1000.0);
		// The pattern is set on every call because the same formatter is switched to 0.00 for the
		// version below.
		myFormatter.applyPattern("0.000");
		clockValue.setText(myFormatter.format(t));
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		// The cast binds to clock before the multiply, so the milliseconds are computed in long;
		// in int arithmetic any clock past 2147483 seconds would overflow. msec is left out, so
		// the date shows whole seconds.
		date.setTime((long) st5k2Data.clock *1000);
		String s = df.format(date);
		dateValue.setText(s);		

		// version
		if (st5k2Data.version > 0.0) {
			myFormatter.applyPattern("0.00");
			versionValue.setText(myFormatter.format(st5k2Data.version));
		}
		
		// head and base		
		headValue.setText(Integer.toString(st5k2Data.head));
		baseValue.setText(Integer.toString(st5k2Data.base));
		
	}
		
	// used for testing
	public static void main(String[] args) {
		// Shows the panel alone without ever calling refresh, so only the constructor's texts and
		// colours appear, then prints the packed frame size.
		St5k2SysPanel p = new St5k2SysPanel();		
		JFrame f = new JFrame(p.getClass().getName());
		f.getContentPane().add(p);
		f.pack();
		f.setVisible(true);
		System.out.println("frame size " + f.getSize());
	}
	
}
