/*
 * Lays out the star camera alignment controls (command buttons, zoom buttons, a canvas and a table
 * of shim and ACS angles) and turns button presses into "command" property-change events for
 * whatever listeners register. Most buttons share this panel's actionPerformed, which forwards
 * their action-command string unchanged. The Auto Shim and zoom buttons have their own handlers
 * instead. refresh is the inbound path: each St5k2Data sample updates three persistent smoothers,
 * the canvas and the angle labels, and Auto Shim later reads those same smoothers to build its
 * shim commands.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.astro.Angle;
import sal.util.PropertyChangeProducer;

/**
    Alignment panel for the ST5K II tracking star camera.

    @see St5k2AlignmentCanvas
    @see PropertyChangeProducer
    @see Angle

*/
public class St5k2AlignmentPanel extends JPanel implements ActionListener
				      , PropertyChangeProducer
{
    private static final long serialVersionUID = 1L;

    /**
     * Static, so every instance of this panel shares one border object.
     */
    private static final TitledBorder border = BorderFactory.createTitledBorder("Alignment Panel");

    private final JButton clearButton = new JButton("Clear Shims");

    private final JButton track1Button  = new JButton("Track 1");
    private final JButton acqOnButton   = new JButton("Acquire Enable");
    private final JButton shimButton    = new JButton("Auto Shim");
    private final JButton acqOffButton  = new JButton("Acquire Disable");
    private final JButton track0Button  = new JButton("Track 0");
    private final JButton saveButton    = new JButton("Save Shims");

    private final JButton zoomInButton  = new JButton("Zoom In (+)");
    private final JButton zoomOutButton = new JButton("Zoom Out (-)");

    /**
     * Redrawn from the smoothed ACS yaw, pitch and roll on every refresh, and zoomed by the two
     * zoom buttons.
     */
    private final St5k2AlignmentCanvas st5k2AlignmentCanvas = new St5k2AlignmentCanvas();
    private final JPanel anglePanel   = new JPanel();
    /**
     * The int argument is the Swing horizontal alignment constant, so every label in this table is
     * right-aligned.
     */
    private final JLabel yLabel       = new JLabel("Yaw:",4);
    private final JLabel pLabel       = new JLabel("Pitch:",4);
    private final JLabel rLabel       = new JLabel("Roll:",4);
    private final JLabel shimTitle    = new JLabel("Shims",4);
    /**
     * Placeholder text that holds the column width until the first refresh replaces it with
     * Angle.toDMS output.
     */
    private final JLabel shimYValue   = new JLabel(" +00D 00\' 00.000\"",4);
    private final JLabel shimPValue   = new JLabel(" +00D 00\' 00.000\"",4);
    private final JLabel shimRValue   = new JLabel(" +00D 00\' 00.000\"",4);
    private final JLabel acsTitle     = new JLabel("ACS Errors",4);
    private final JLabel acsYValue    = new JLabel(" +00D 00\' 00.000\"",4);
    private final JLabel acsPValue    = new JLabel(" +00D 00\' 00.000\"",4);
    private final JLabel acsRValue    = new JLabel(" +00D 00\' 00.000\"",4);

    /**
     * Carries every outbound command string; the panel itself is the event source.
     */
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public St5k2AlignmentPanel()
    {
	super();

	setBorder(border);

	JPanel cmdPanel = new JPanel();
	// A GridLayout with zero rows and one column stacks the buttons vertically in the order they
	// are added.
	cmdPanel.setLayout(new GridLayout(0,1));
	cmdPanel.add(clearButton);
	cmdPanel.add(track1Button);
	cmdPanel.add(acqOnButton);
	cmdPanel.add(shimButton);
	cmdPanel.add(acqOffButton);
	cmdPanel.add(track0Button);
	cmdPanel.add(saveButton);

	anglePanel.setLayout(new BorderLayout());

	JPanel p = new JPanel(new GridLayout(0,1));
	// An empty label keeps the Yaw/Pitch/Roll names level with the value rows below the two column
	// titles.
	p.add(new JLabel());
	p.add(yLabel);
	p.add(pLabel);
	p.add(rLabel);
	anglePanel.add(p,"West");

	JPanel p1 = new JPanel(new GridLayout(0,1));
	p1.add(shimTitle);
	p1.add(shimYValue);
	p1.add(shimPValue);
	p1.add(shimRValue);

	JPanel p2 = new JPanel(new GridLayout(0,1));
	p2.add(acsTitle);
	p2.add(acsYValue);
	p2.add(acsPValue);
	p2.add(acsRValue);

	// One row and any number of columns, so the shim and ACS columns sit side by side.
	JPanel p3 = new JPanel(new GridLayout(1,0));
	p3.add(p1);
	p3.add(p2);

	anglePanel.add(p3,"Center");

	setLayout(new BorderLayout());

	JPanel p4 = new JPanel();
	p4.setLayout(new BorderLayout());

	JPanel q = new JPanel();
	q.setLayout(new GridLayout(1,0));
	q.add(zoomInButton);
	q.add(zoomOutButton);
	p4.add(q,"North");

	p4.add(st5k2AlignmentCanvas,"Center");
	p4.add(anglePanel,"South");

	add(p4,"Center");
	add(cmdPanel,"West");

	/* set tool tips */
	clearButton.setToolTipText("Clears the current shims");
	track1Button.setToolTipText("Selects \"Bright Star\" guiding mode");
	acqOnButton.setToolTipText("Starts tracking");
	shimButton.setToolTipText("Uses the current bright star offsets for the shim");
	acqOffButton.setToolTipText("Stops Tracking");
	track0Button.setToolTipText("Selects normal (net disturbance) tracking");
	saveButton.setToolTipText("Saves parameters to disk");
	zoomInButton.setToolTipText("Zooms in on the alignment canvas");
	zoomOutButton.setToolTipText("Zooms out of the alignment canvas");

	/* set action commands */
	clearButton.setActionCommand("shim reset");
	// The shim and zoom buttons get no action command because they are not routed through
	// actionPerformed.
	track1Button.setActionCommand("track target 1");
	acqOnButton.setActionCommand("acquire on");
	acqOffButton.setActionCommand("acquire off");
	track0Button.setActionCommand("track target 0");
	saveButton.setActionCommand("save");

	/* set action listeners */
	clearButton.addActionListener(this);
	track1Button.addActionListener(this);
	acqOnButton.addActionListener(this);
	acqOffButton.addActionListener(this);
	track0Button.addActionListener(this);
	saveButton.addActionListener(this);

	// Auto Shim builds its commands from live smoothed values, so it cannot use a fixed
	// action-command string.
	shimButton.addActionListener(
	    new ActionListener()
	    {
		public void actionPerformed(ActionEvent event)
		{
		    shimButtonActionPerformed(event);
		}
	    });

	zoomInButton.addActionListener(
	    new ActionListener()
	    {
		public void actionPerformed(ActionEvent event)
		{
		    zoomInButtonActionPerformed(event);
		}
	    });

	zoomOutButton.addActionListener(
	    new ActionListener()
	    {
		public void actionPerformed(ActionEvent event)
		{
		    zoomOutButtonActionPerformed(event);
		}
	    });
    }

    public void actionPerformed(ActionEvent event)
    {
	// A null old value means PropertyChangeSupport never drops the event as unchanged, so pressing
	// the same button twice delivers the command twice.
	changes.firePropertyChange("command",null,event.getActionCommand());
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl)
    {
	changes.addPropertyChangeListener(pcl);
    }

    /**
     * These keep state across refresh calls; they are the single source for both the displayed ACS
     * errors and the Auto Shim values.
     */
    private St5k2Smoother st5k2SmootherAcsYaw   = new St5k2Smoother();
    private St5k2Smoother st5k2SmootherAcsPitch = new St5k2Smoother();
    private St5k2Smoother st5k2SmootherAcsRoll  = new St5k2Smoother();

    public void refresh(final St5k2Data st5k2Data)
    {
	double acs_yaw;
	double acs_pitch;
	double acs_roll;

	/* only feed the smoothers when the acs data bit is set */
	if ((st5k2Data.dobs & 0x20) != 0)
	{
	    st5k2SmootherAcsYaw.update(st5k2Data.acs_yaw);
	    st5k2SmootherAcsPitch.update(st5k2Data.acs_pitch);
	    st5k2SmootherAcsRoll.update(st5k2Data.acs_roll);
	}

	// Read even when this sample skipped the update, so a sample without ACS data still redraws
	// the canvas with the last smoothed values.
	acs_yaw   = st5k2SmootherAcsYaw.getSmoothed();
	acs_pitch = st5k2SmootherAcsPitch.getSmoothed();
	acs_roll  = st5k2SmootherAcsRoll.getSmoothed();

	st5k2AlignmentCanvas.refresh(acs_yaw,acs_pitch,acs_roll);

	String s;
	// One Angle is reused for all six conversions; each setRadians overwrites the previous value
	// before toDMS formats it.
	Angle r = new Angle(0.0);
	r.setRange(-0.5,1);

	/* refresh shims */
	r.setRadians(st5k2Data.shim_yaw);
	// Shims are shown directly from the sample, without smoothing.
	s = r.toDMS(3);
	shimYValue.setText(s);
	r.setRadians(st5k2Data.shim_pitch);
	s = r.toDMS(3);
	shimPValue.setText(s);
	r.setRadians(st5k2Data.shim_roll);
	s = r.toDMS(3);
	shimRValue.setText(s);

	/* refresh acs errors */
	r.setRadians(acs_yaw);
	s = r.toDMS(3);
	acsYValue.setText(s);
	r.setRadians(acs_pitch);
	s = r.toDMS(3);
	acsPValue.setText(s);
	r.setRadians(acs_roll);
	s = r.toDMS(3);
	acsRValue.setText(s);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl)
    {
	changes.removePropertyChangeListener(pcl);
    }

    /**
     * Sends two commands, yaw first and then pitch, each holding the current smoothed ACS error as
     * a DMS string. Roll is read nowhere here. If refresh has never fed a smoother, the value sent
     * is whatever getSmoothed returns for an empty smoother.
     */
    public void shimButtonActionPerformed(ActionEvent event)
    {
	double shim_yaw   = st5k2SmootherAcsYaw.getSmoothed();
	double shim_pitch = st5k2SmootherAcsPitch.getSmoothed();

	String s,cmd;

	Angle r = new Angle(0.0);
	r.setRange(-0.5,1);

	r.setRadians(shim_yaw);
	s = r.toDMS(3);
	cmd = "shim yaw set "+s;
	// Echoes each outgoing command to standard output before it is fired.
	System.out.println(getClass().getName()+": cmd: "+cmd);
	changes.firePropertyChange("command",null,cmd);

	r.setRadians(shim_pitch);
	s = r.toDMS(3);
	cmd = "shim pitch set "+s;
	System.out.println(getClass().getName()+": cmd: "+cmd);
	changes.firePropertyChange("command",null,cmd);
    }

    public void zoomInButtonActionPerformed(ActionEvent event)
    {
	st5k2AlignmentCanvas.zoomIn();
    }

    public void zoomOutButtonActionPerformed(ActionEvent event)
    {
	st5k2AlignmentCanvas.zoomOut();
    }

    /**
     * Shows the panel alone in a packed frame, with no data source and no listeners attached.
     */
    public static void main(String[] args)
    {
	St5k2AlignmentPanel p = new St5k2AlignmentPanel();

	JFrame f = new JFrame(p.getClass().getName());
	f.getContentPane().add(p);
	f.pack();
	f.setVisible(true);

	System.out.println("frame size "+f.getSize());
    }
}
