/*
 * Main window of a telemetry display and command program. It opens one data source at a time
 * (serial port, TCP socket or recorded file), hands the streams to an XmsgNode and gets each
 * message back through process, the consumer callback given to that node. process counts bytes,
 * optionally records the message, estimates throughput and routes the message by its leading code:
 * to stdout, to the PIT viewer, to the command sender st5kCmd, or to St5k2Client, which broadcasts
 * property changes to this frame and to every child frame. propertyChange closes the loop: command
 * events become outgoing commands, progress events reposition file playback, and data events
 * refresh the main panel and drive single-step pausing. Menu enable states encode which source is
 * open, so the open methods and miClose must keep them in step with connectionType, is and os.
 */
package sal.st5k2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Random;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import sal.pit.PitViewer;
import sal.util.ExampleFileFilter;
import sal.util.Format;
import sal.util.StatsFilter;
import sal.widgets.OpenSocketDialog;
import sal.xmsg.Xmsg;
import sal.xmsg.XmsgConsumer;
import sal.xmsg.XmsgLogger;
import sal.xmsg.XmsgNode;

/**
 * Listens for property changes from the client, the uplink frame and the playback progress frame,
 * and is also the XmsgConsumer passed to its own XmsgNode, so both decoded data and raw messages
 * come back through this one object.
 */
public class St5k2Frame extends JFrame implements PropertyChangeListener, XmsgConsumer
{
	//---------------------------------------------------------------------------------
	// Constants
	//---------------------------------------------------------------------------------
	private static final long serialVersionUID = 1L;
	
	/**
	 * Values for connectionType. In the shown code only CONNECTION_COMM changes behavior: st5kCmd
	 * writes command bytes straight to os for it and passes the message to xmsgNode.write for
	 * every other type.
	 */
	public static final int CONNECTION_NONE   = 0;
	public static final int CONNECTION_COMM   = 1;
	public static final int CONNECTION_SOCKET = 2;
	public static final int CONNECTION_FILE   = 3;

	//---------------------------------------------------------------------------------
	// File menu
	//---------------------------------------------------------------------------------
	private final JMenu         fileMenu        = new JMenu        ("File");
	private final JMenuItem     miOpenComm      = new JMenuItem    ("Open Comm Port");
	/**
	 * Enabled only after openComm succeeds. It opens a second serial port and makes that port's
	 * output stream the new os, so commands leave on it while telemetry keeps arriving on the
	 * first port.
	 */
	private final JMenuItem     miOpenUplink    = new JMenuItem    ("Open New Uplink Port");
	private final JMenuItem     miOpenSocket    = new JMenuItem    ("Open Socket");
	final         JMenuItem     miOpenFile      = new JMenuItem    ("Open File");
	/**
	 * Choosing a folder puts it in the folder history and then clicks Open File programmatically,
	 * whose chooser starts at myRecentFoldersMenu.getMostRecent().
	 */
	final         MyRecentFoldersMenu myRecentFoldersMenu = new MyRecentFoldersMenu ("Recent Folders")
                              {
                                private static final long serialVersionUID = 1L;
								public void onSelectFile(String filePath)
                                {
                                  final File   file = new File(filePath);
                                  myRecentFoldersMenu.addFileToFileHistory(file.getPath());
                                  // Now open the selected file
                                  miOpenFile.doClick();
                                }
                              };
	/**
	 * Choosing a file skips the chooser and goes straight to openPlaybackByFile, which records the
	 * file and its folder in the history again on success.
	 */
	final         MyRecentFilesMenu   myRecentFilesMenu   = new MyRecentFilesMenu   ("Recent Files")
                              {
                                private static final long serialVersionUID = 1L;
								public void onSelectFile(String filePath)
                                {
                                  final File   file = new File(filePath);
                                  myRecentFilesMenu.addFileToFileHistory(file.getPath());
                                  // Now open the selected file
                                  openPlaybackByFile(file);
                                }
                              };
	private final JMenuItem     miClose         = new JMenuItem    ("Close");
	/**
	 * When checked, the node is given port 8008; when cleared, it is given port 0.
	 */
	private final JCheckBoxMenuItem miAllow          = new JCheckBoxMenuItem("Allow Listeners");
	/**
	 * CSBF and LDBR modes are kept mutually exclusive by their item listeners, and st5kCmd reads
	 * them to pick the byte framing used on a comm port; CSBF is tested first if both were ever
	 * set.
	 */
	private final JCheckBoxMenuItem miCsbfCmdMode    = new JCheckBoxMenuItem("CSBF Command Mode");
	/**
	 * Read only by process, which prints throughput statistics on every 60th message while this
	 * item is selected.
	 */
	private final JCheckBoxMenuItem miDebug          = new JCheckBoxMenuItem("Debug...");
	private final JCheckBoxMenuItem miLdbrCmdMode    = new JCheckBoxMenuItem("LDBR Command Mode");
	private final JCheckBoxMenuItem miNighttimeMode  = new JCheckBoxMenuItem("Nighttime Mode");
	/**
	 * Checking this item opens a save chooser and starts an XmsgLogger; it is disabled while a
	 * file is playing back and enabled again by Close.
	 */
	private final JCheckBoxMenuItem miRecord         = new JCheckBoxMenuItem("Record...");
	private final JMenuItem     miSummarize     = new JMenuItem    ("Summarize...");
	private final JMenuItem     miQuit          = new JMenuItem    ("Quit");

	//---------------------------------------------------------------------------------
	// Playback menu
	//---------------------------------------------------------------------------------
	private final JMenu         playbackMenu    = new JMenu        ("Playback");
	/**
	 * Faster, Normal and Slower only change sleep, the pause process inserts after each telemetry
	 * message; Pause, Resume and Step suspend or resume the node. The whole menu is enabled only
	 * during file playback.
	 */
	private final JMenuItem     miFaster        = new JMenuItem    ("Faster");
	private final JMenuItem     miNormal        = new JMenuItem    ("Normal");
	private final JMenuItem     miSlower        = new JMenuItem    ("Slower");
	private final JMenuItem     miPause         = new JMenuItem    ("Pause");
	private final JMenuItem     miResume        = new JMenuItem    ("Resume");
	private final JMenuItem     miStep          = new JMenuItem    ("Step One Frame");

	//---------------------------------------------------------------------------------
	// View menu
	//---------------------------------------------------------------------------------
	private final JMenu         viewMenu        = new JMenu        ("View");
	private final JMenuItem     miAcquisition   = new JMenuItem    ("Acquisition");
	private final JMenuItem     miAdcCharts     = new JMenuItem    ("Analog Monitors");
	private final JMenuItem     miAlignment     = new JMenuItem    ("Alignment");
	private final JMenuItem     miAttitude      = new JMenuItem    ("Attitude");
	private final JMenuItem     miCacs          = new JMenuItem    ("ACS");
	private final JMenuItem     miPitViewer     = new JMenuItem    ("PIT Viewer");
	private final JMenuItem     miSpotChart     = new JMenuItem    ("Spot Chart");
	private final JMenuItem     miStripCharts   = new JMenuItem    ("Strip Charts");
	private final JMenuItem     miTrackBoxes1   = new JMenuItem    ("Track Boxes (1)");
	private final JMenuItem     miTrackBoxes2   = new JMenuItem    ("Track Boxes (2)");
	private final JMenuItem     miUplink        = new JMenuItem    ("Uplink");
	private final JMenuItem     miUplink1       = new JMenuItem    ("Uplink 1");
	private final JMenuItem     miUplink2       = new JMenuItem    ("Uplink 2");
	private final JMenuItem     miUplink3       = new JMenuItem    ("Uplink 3");
	private final JMenuItem     miProcPanel     = new JMenuItem    ("CPU Processes");
	private final JMenuItem     miWatchPanel    = new JMenuItem    ("Stop Watch");
	private final JMenuItem     miProgressBar   = new JMenuItem    ("Progress Bar");
	private final JMenuItem     miAbout         = new JMenuItem    ("About ST5000 GUI");

	//---------------------------------------------------------------------------------
	// Member data
	//---------------------------------------------------------------------------------
	private          File      file     = null;
	/**
	 * The streams currently handed to xmsgNode. With a comm port plus uplink, os belongs to the
	 * uplink port while is still belongs to the telemetry port.
	 */
	private          InputStream  is     = null;
	/**
	 * Uplink serial connection opened by miOpenUplink; openComm resets it to null, and miClose
	 * closes it only if it is open.
	 */
	private          MySerialConnection myCmdSerialConnection;
	/**
	 * Telemetry serial connection created by openComm. It stays non-null after a failed open,
	 * which is why miClose checks isOpen before closing it.
	 */
	private          MySerialConnection myTlmSerialConnection;
	private          OutputStream os     = null;
	/**
	 * Non-null only while recording. process writes every incoming message to it before routing,
	 * so forwarded commands are recorded too.
	 */
	private          XmsgLogger   xmsgLogger   = null;
	/**
	 * Decodes telemetry messages and broadcasts the results as property changes to this frame and
	 * to the child frames registered in the constructor. Every open method resets it before data
	 * arrives.
	 */
	private          St5k2Client  st5k2Client  = new St5k2Client();
	/**
	 * Created once in the constructor and reused for every source. Each open method only swaps its
	 * streams, and miClose closes it.
	 */
	private          XmsgNode     xmsgNode;
	private          int          connectionType = CONNECTION_NONE;
	/**
	 * Copied from xmsgNode.nbytes() on every message and pushed to the progress frame as its
	 * value.
	 */
	private          int          nbytes   = 0;
	/**
	 * Messages seen since the last file open; it is reset only there and is used only for the
	 * every-60th debug print.
	 */
	private          int          nmsgs    = 0;
	/**
	 * Non-zero after Step. The next st5k2data-mkiid event suspends the node again, so playback
	 * stops once that frame has been shown; Resume and a new file reset it to 0.
	 */
	private          int          singleStep = 0;
	/**
	 * Milliseconds process sleeps after each non-command route 8 or 10 message. It is set to 0 for
	 * live ports, so they are never throttled, and to 100 for files; Faster and Slower move it in
	 * steps of 100 with a floor of 10.
	 */
	private          int          sleep    = 100;
	/**
	 * Label of the open source (port name, host or file name), placed in child frame titles by
	 * process; Close resets it to N/A.
	 */
	private          String       xmsgSource = "N/A";
	
	/**
	 * Receives route 2 messages directly from process and is also registered as a listener on the
	 * client.
	 */
	private          PitViewer pitViewer = new PitViewer("PIT Viewer", 740, 460);

	//---------------------------------------------------------------------------------
	// Child frames and the main panel
	//---------------------------------------------------------------------------------
	private St5k2AcqFrame st5k2AcqFrame    = new St5k2AcqFrame ("Acquisition");
	private St5k2AdcChartFrame st5k2AdcChartFrame = new St5k2AdcChartFrame ("Analog Monitors");
	private St5k2AlignmentFrame st5k2AlignmentFrame = new St5k2AlignmentFrame ("Alignment");
	private St5k2AttitudeFrame st5k2AttitudeFrame = new St5k2AttitudeFrame ("Attitude");
	private St5k2CacsFrame st5k2CacsFrame    = new St5k2CacsFrame    ("ACS");
	private St5k2ProcFrame st5k2ProcFrame    = new St5k2ProcFrame    ("CPU Processes");
	private St5k2SpotChartFrame st5k2SpotChartFrame = new St5k2SpotChartFrame ("Spot Chart");
	private St5k2StripChartFrame st5k2StripChartFrame = new St5k2StripChartFrame ("Strip Charts");
	private St5k2TrackBox1Frame st5k2TrackBox1Frame = new St5k2TrackBox1Frame ("Track Boxes (1)");
	private St5k2TrackBox2Frame st5k2TrackBox2Frame = new St5k2TrackBox2Frame ("Track Boxes (2)");
	private St5k2Uplink1Frame st5k2Uplink1Frame = new St5k2Uplink1Frame ("Uplink 1");
	private St5k2Uplink2Frame st5k2Uplink2Frame = new St5k2Uplink2Frame ("Uplink 2");
	private St5k2Uplink3Frame st5k2Uplink3Frame = new St5k2Uplink3Frame ("Uplink 3");
	private St5k2UplinkFrame st5k2UplinkFrame = new St5k2UplinkFrame ("Uplink");
	private St5k2WatchFrame st5k2WatchFrame  = new St5k2WatchFrame  ("Stop Watch");
	/**
	 * Exists only between a successful file open and Close; each file open creates a new one.
	 */
	private St5k2ProgressFrame st5k2ProgressFrame = null;
	private St5k2AboutFrame st5k2AboutFrame = new St5k2AboutFrame ("Recent Changes");
	/**
	 * The main content pane. It is refreshed from data events and shows the port, connection
	 * state, log file name and the smoothed rate computed in process.
	 */
	private St5k2Panel st5k2Panel        = new St5k2Panel ();
	
	//---------------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------------
	public          St5k2Frame                  (String s)
	{
		setTitle (s);
		System.out.println (getClass ().getName () + s);

        //---------------------------------------------------------------------------------
        // Menu bar
        //---------------------------------------------------------------------------------
		final JMenuBar menuBar = new JMenuBar ();
		this.setJMenuBar (menuBar);
		menuBar.add (fileMenu);
		menuBar.add (playbackMenu);
		menuBar.add (viewMenu);
		fileMenu.add (miOpenComm);
		fileMenu.add (miOpenFile);
		fileMenu.add (myRecentFoldersMenu);
		fileMenu.add (myRecentFilesMenu);
		fileMenu.add (miClose);
		fileMenu.addSeparator ();
		// The CSBF, Debug and LDBR items appear only when the matching St5k2Themes configuration
		// flag is set. Their listeners are attached anyway, and st5kCmd and process read their
		// states either way, so a hidden item just stays unchecked.
		if (St5k2Themes.getConfigCSBF ()) fileMenu.add (miCsbfCmdMode);
		if (St5k2Themes.getConfigDebug ()) fileMenu.add (miDebug);
		if (St5k2Themes.getConfigLDBR ()) fileMenu.add (miLdbrCmdMode);
		fileMenu.add (miRecord);
		fileMenu.add (miSummarize);
		fileMenu.addSeparator ();
		fileMenu.add (miQuit);
		
		playbackMenu.add (miFaster);
		playbackMenu.add (miNormal);
		playbackMenu.add (miSlower);
		playbackMenu.add (miStep);
		playbackMenu.add (miPause);
		playbackMenu.add (miResume);

		viewMenu.add (miAcquisition);
		viewMenu.add (miAdcCharts);
		viewMenu.add (miAttitude);
		viewMenu.add (miCacs);
		viewMenu.add (miPitViewer);
		viewMenu.add (miSpotChart);
		viewMenu.add (miStripCharts);
		viewMenu.add (miTrackBoxes1);
		viewMenu.add (miTrackBoxes2);
		viewMenu.add (miUplink);
		
		viewMenu.addSeparator ();
		
		viewMenu.add (miProcPanel);
		
		viewMenu.add (miProgressBar);
		// Progress Bar stays disabled until a file is opened, because its handler needs
		// st5k2ProgressFrame.
		miProgressBar.setEnabled (false);
		
		viewMenu.add (miWatchPanel);
		
		viewMenu.addSeparator ();

		viewMenu.add (miAbout);

        //---------------------------------------------------------------------------------
        // Menu item accels
        //---------------------------------------------------------------------------------
		final int shortcutMask = Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ();
		
		miOpenComm      .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_C, shortcutMask));
		miOpenFile      .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_O, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miClose         .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_X, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miDebug         .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_D, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miNighttimeMode .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_N, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miRecord        .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_L, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miFaster        .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_F, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miNormal        .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_N, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miSlower        .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_S, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miPause         .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_P, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miStep          .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_RIGHT, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miResume        .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_R, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miAcquisition   .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_A, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miTrackBoxes1   .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_T, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miUplink        .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_U, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miUplink1       .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_1, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miUplink2       .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_2, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miUplink3       .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_3, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));
		miWatchPanel    .setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_W, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ()));

		//---------------------------------------------------------------------------------
		// Menu item action listeners
		//---------------------------------------------------------------------------------
        miOpenComm.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miOpenComm_ActionPerformed (event); }
			});

        miOpenUplink.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miOpenUplink_ActionPerformed (event); }
			});

        miOpenSocket.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miOpenSocket_ActionPerformed (event); }
			});

        miOpenFile.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miOpenFile_ActionPerformed (event); }
			});

        miClose.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miClose_ActionPerformed (event); }
			});

        miAllow.addItemListener(new java.awt.event.ItemListener()
			{
			public void itemStateChanged    (ItemEvent   event) { miAllow_ItemStateChanged (event); }
			});

        miCsbfCmdMode.addItemListener(new java.awt.event.ItemListener()
			{
			public void itemStateChanged    (ItemEvent   event) { miCsbfCmdMode_ItemStateChanged (event); }
			});

        miDebug.addItemListener(new java.awt.event.ItemListener()
			{
			public void itemStateChanged    (ItemEvent   event) { miDebug_ItemStateChanged (event); }
			});

        miLdbrCmdMode.addItemListener(new java.awt.event.ItemListener()
			{
			public void itemStateChanged    (ItemEvent   event) { miLdbrCmdMode_ItemStateChanged (event); }
			});

        miNighttimeMode.addItemListener(new java.awt.event.ItemListener()
			{
			public void itemStateChanged    (ItemEvent   event) { miNighttimeMode_ItemStateChanged (event); }
			});

        miRecord.addItemListener(new java.awt.event.ItemListener()
			{
			public void itemStateChanged    (ItemEvent   event) { miRecord_ItemStateChanged (event); }
			});

        miSummarize.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miSummarize_ActionPerformed (event); }
			});

        miQuit.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miQuit_ActionPerformed (event); }
			});

        miFaster.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miFaster_ActionPerformed (event); }
			});

        miNormal.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miNormal_ActionPerformed (event); }
			});

        miSlower.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miSlower_ActionPerformed (event); }
			});

        miStep.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miStep_ActionPerformed (event); }
			});

        miPause.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miPause_ActionPerformed (event); }
			});

        miResume.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miResume_ActionPerformed (event); }
			});

        miAcquisition.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miAcquisition_ActionPerformed (event); }
			});

        miAlignment.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miAlignment_ActionPerformed (event); }
			});

        miCacs.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miCacs_ActionPerformed (event); }
			});

        miAdcCharts.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miAdcCharts_ActionPerformed (event); }
			});

        miAttitude.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miAttitude_ActionPerformed (event); }
			});

        miPitViewer.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miPitViewer_ActionPerformed (event); }
			});

        miSpotChart.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miSpotChart_ActionPerformed (event); }
			});

        miStripCharts.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miStripCharts_ActionPerformed (event); }
			});

        miTrackBoxes1.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miTrackBoxes1_ActionPerformed (event); }
			});

        miTrackBoxes2.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miTrackBoxes2_ActionPerformed (event); }
			});

        miUplink.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miUplinkPanel_ActionPerformed (event); }
			});

        miUplink1.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miUplink1Panel_ActionPerformed (event); }
			});

        miUplink2.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miUplink2Panel_ActionPerformed (event); }
			});

        miUplink3.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miUplink3Panel_ActionPerformed (event); }
			});

        miProcPanel.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miProcPanel_ActionPerformed (event); }
			});

        miWatchPanel.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miWatchPanel_ActionPerformed (event); }
			});

        miProgressBar.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miProgressBar_ActionPerformed (event); }
			});

        miAbout.addActionListener(new java.awt.event.ActionListener()
			{
			public void actionPerformed     (ActionEvent event) { miAbout_ActionPerformed (event); }
			});

        //---------------------------------------------------------------------------------
        // Initialization
        //---------------------------------------------------------------------------------
		miOpenUplink.setEnabled (false);
		miClose.setEnabled (false);
		playbackMenu.setEnabled (false);

        //---------------------------------------------------------------------------------
        // JFrame listeners
        //---------------------------------------------------------------------------------
        this.addKeyListener (new java.awt.event.KeyListener ()
			{
			public void keyPressed          (KeyEvent event)    { thisKeyTyped  (event);    }
			public void keyReleased         (KeyEvent event)    { thisKeyTyped  (event);    }
			public void keyTyped            (KeyEvent event)    { thisKeyTyped  (event);    }
			});

        // Closing the window exits the program through thisWindowClosing without the confirmation
        // that Quit asks for.
        this.addWindowListener (new java.awt.event.WindowAdapter ()
			{
			public void windowClosing       (WindowEvent event) {thisWindowClosing  (event);    }
			});

        //---------------------------------------------------------------------------------
        // Message plumbing
        //---------------------------------------------------------------------------------
		xmsgNode = new XmsgNode (null, null, 0, this);
		
		// Property changes from the uplink frame reach propertyChange, where a command property
		// becomes an outgoing command through st5kCmd.
		st5k2UplinkFrame.addPropertyChangeListener (this);
		
		// Every result the client broadcasts fans out to this frame (panel refresh and
		// single-step) and to each child frame. A new child frame needs its own registration here
		// to receive data.
		st5k2Client.addPropertyChangeListener (this);
		st5k2Client.addPropertyChangeListener (pitViewer);
		st5k2Client.addPropertyChangeListener (st5k2AcqFrame);
		st5k2Client.addPropertyChangeListener (st5k2AdcChartFrame);
		st5k2Client.addPropertyChangeListener (st5k2AlignmentFrame);
		st5k2Client.addPropertyChangeListener (st5k2AttitudeFrame);
		st5k2Client.addPropertyChangeListener (st5k2CacsFrame);
		st5k2Client.addPropertyChangeListener (st5k2ProcFrame);
		st5k2Client.addPropertyChangeListener (st5k2SpotChartFrame);
		st5k2Client.addPropertyChangeListener (st5k2StripChartFrame);
		st5k2Client.addPropertyChangeListener (st5k2TrackBox1Frame);
		st5k2Client.addPropertyChangeListener (st5k2TrackBox2Frame);
		st5k2Client.addPropertyChangeListener (st5k2Uplink1Frame);
		st5k2Client.addPropertyChangeListener (st5k2Uplink2Frame);
		st5k2Client.addPropertyChangeListener (st5k2Uplink3Frame);
		st5k2Client.addPropertyChangeListener (st5k2UplinkFrame);
		st5k2Client.addPropertyChangeListener (st5k2WatchFrame);

        //---------------------------------------------------------------------------------
        // Content pane
        //---------------------------------------------------------------------------------
        this.getContentPane ().add (st5k2Panel);

        //---------------------------------------------------------------------------------
        // Window sizing
        //---------------------------------------------------------------------------------
        this.pack ();
        this.setVisible (true);
	}
	
    /**
     * Applies the colors to the main panel through St5k2Themes and to the child frames listed
     * here; frames not listed, such as the PIT viewer and the uplink 1 to 3 frames, keep their
     * colors.
     */
    public void setTheme (Color fg, Color bg)
    {
        St5k2Themes.setTheme (st5k2Panel, fg, bg);
        st5k2AboutFrame.setTheme (fg, bg);
        st5k2AcqFrame.setTheme (fg, bg);
        st5k2AdcChartFrame.setTheme (fg, bg);
        st5k2AttitudeFrame.setTheme (fg, bg);
        st5k2CacsFrame.setTheme (fg, bg);
        st5k2ProcFrame.setTheme (fg, bg);
        st5k2SpotChartFrame.setTheme (fg, bg);
        st5k2StripChartFrame.setTheme (fg, bg);
        st5k2TrackBox1Frame.setTheme (fg, bg);
        st5k2TrackBox2Frame.setTheme (fg, bg);
        st5k2UplinkFrame.setTheme (fg, bg);
        st5k2WatchFrame.setTheme (fg, bg);
    }

	private          Random rand = new Random ();
	/**
	 * Recurses depth first. Each nested container gets a fresh random color from rand and passes
	 * its own random colors down, and only then is the given container set to bg. Passing the
	 * frame with LIGHT_GRAY leaves the frame light gray and every container inside it a random
	 * color. A null container does nothing.
	 */
	public  void     setBG                       (Container comp, Color bg)
	{
		if (comp != null)
		{
			// Child containers get random backgrounds, the given container gets bg.
			for (int ic = 0; ic < comp.getComponentCount (); ic++)
			{
				Component c = comp.getComponent (ic);
				if (c instanceof Container)
				{
					float red = rand.nextFloat ();
					float green = rand.nextFloat ();
					float blue = rand.nextFloat ();
					Color cc = new Color (red, green, blue);
					setBG ((Container)c, cc);
				}
			}
			comp.setBackground (bg);
		}
	}

	//---------------------------------------------------------------------------------
	public void      thisWindowClosing           (WindowEvent event)
	{
		//---------------------------------------------------------------------------------
		// Window closing listener code
		//---------------------------------------------------------------------------------
		setVisible (false);     // hide the Frame
		dispose (); // free the J resources (helpful to gc)
		System.exit (0);    // for now, quit the program
	}

	//---------------------------------------------------------------------------------
	public void      thisKeyTyped                (KeyEvent event)
	{
	}

	//---------------------------------------------------------------------------------
	public int      openComm                     (SerialParameters parameters)
	{
		System.out.println (this.getClass ().getName () + ": Connect to port " + parameters.getPortName ());
		System.out.println (this.getClass ().getName () + ": Connect at baud " + parameters.getBaudRate ());

		// The connection object is created before opening, so after a failed open this field holds
		// an unopened connection; miClose tolerates that through isOpen.
		myTlmSerialConnection = new MySerialConnection (parameters);
		myCmdSerialConnection = null;
		try
		{
			System.out.println (this.getClass ().getName () + ": open connection");
			myTlmSerialConnection.openConnection ();
			System.out.println (this.getClass ().getName () + ": get io streams");
			is = myTlmSerialConnection.getInputStream ();
			os = myTlmSerialConnection.getOutputStream ();

			System.out.println (this.getClass ().getName () + ": activate xmsgNode");
			xmsgNode.setInputStream (is);
			xmsgNode.setOutputStream (os);
			connectionType = CONNECTION_COMM;
			sleep = 0;
			miOpenComm.setEnabled (false);
			// Only the comm source enables Uplink, since that item replaces os and needs a port
			// already open for telemetry.
			miOpenUplink.setEnabled (true);
			miOpenSocket.setEnabled (false);
			myRecentFoldersMenu.setEnabled (false);
			myRecentFilesMenu.setEnabled (false);
			miOpenFile.setEnabled (false);
			miClose.setEnabled (true);
			miClose.setText ("Close Comm");
			playbackMenu.setEnabled (false);
			// Resetting the client before the first message arrives clears state left over from a
			// previous source.
			st5k2Client.reset ();
			st5k2Panel.setConnected (true);
			st5k2Panel.setTlmPort (parameters.getPortName (), parameters.getBaudRate ());
			st5k2Panel.setBps(0);
			xmsgSource = parameters.getPortName ();
		} 
		catch (SerialConnectionException e)
		{	
			System.out.println (this.getClass ().getName () + ": " + e);
			JOptionPane.showMessageDialog (null, e.toString (), e.toString (), JOptionPane.ERROR_MESSAGE);
		}
		
		return 0;
	}

	//---------------------------------------------------------------------------------
	final int openPlaybackByFile (File file)
	{
		try
		{
			is = new FileInputStream (file);
		}
		catch (FileNotFoundException e)
		{
			System.out.println (this.getClass ().getName () + ": " + e);
			JOptionPane.showMessageDialog (null, e.toString (), e.toString (), JOptionPane.ERROR_MESSAGE);
			return 1;
		}
		this.file = file;
		myRecentFoldersMenu.addFileToFileHistory (file.getParent ());
		myRecentFilesMenu.addFileToFileHistory (file.getPath ());
		xmsgNode.setInputStream (is);
		connectionType = CONNECTION_FILE;
		sleep = 100;
		nmsgs = 0;
		nbytes = 0;
		
		// A new progress frame is made for each file. Its property changes go to this frame, whose
		// progress branch reopens the file at an offset, and to the three chart frames.
		st5k2ProgressFrame = new St5k2ProgressFrame (file);
		st5k2ProgressFrame.addPropertyChangeListener (this);
		st5k2ProgressFrame.addPropertyChangeListener (st5k2AdcChartFrame);
		st5k2ProgressFrame.addPropertyChangeListener (st5k2SpotChartFrame);
		st5k2ProgressFrame.addPropertyChangeListener (st5k2StripChartFrame);
		
		miOpenComm.setEnabled (false);
		miOpenUplink.setEnabled (false);
		miOpenSocket.setEnabled (false);
		miOpenFile.setEnabled (false);
		myRecentFoldersMenu.setEnabled (false);
		myRecentFilesMenu.setEnabled (false);
		miClose.setEnabled (true);
		miClose.setText ("Close File");
		// Recording is disabled during playback; Close enables it again.
		miRecord.setEnabled (false);
		playbackMenu.setEnabled (true);
		miProgressBar.setEnabled (true);
		st5k2Client.reset ();
		// Clearing singleStep keeps a new file from starting in step mode left over from an
		// earlier file.
		singleStep = 0;
		xmsgSource = file.getName ();
		
		// Display the Progress frame in the lower right corner of the screen.
		
		final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
		// Example: on a 1920 by 1080 screen with a 400 by 120 progress frame and a top inset of
		// 30, x is 1920 - 400 = 1520 and y is 1080 - 120 - 60 = 900.
		int x = screen.width;
		int y = screen.height;
		x -= st5k2ProgressFrame.getSize ().width;
		y -= st5k2ProgressFrame.getSize ().height;
		y -= 2 * st5k2ProgressFrame.getInsets ().top;
		st5k2ProgressFrame.setLocation (x, y);
		st5k2ProgressFrame.setVisible (true);
		st5k2ProgressFrame.toFront ();
		
		return 0;
	}
	
	//---------------------------------------------------------------------------------
	// File menu listener code
	//---------------------------------------------------------------------------------
	public  void     miOpenComm_ActionPerformed  (ActionEvent event)
	{
		final OpenCommDialog openCommDialog = new OpenCommDialog (this, true);
		openCommDialog.setVisible (true);
		openCommDialog.setVisible (false);
		// A null result from getSerialParameters means nothing is opened.
		final SerialParameters parameters = openCommDialog.getSerialParameters ();
		if (parameters != null)
		{
			openComm (parameters);
		}
	}
	
	//---------------------------------------------------------------------------------
	public  void     miOpenUplink_ActionPerformed  (ActionEvent event)
	{
		// Adds a command port beside an open telemetry port. Only os is replaced, so is keeps
		// reading the telemetry port; on failure os and the node keep the telemetry port's output
		// stream.
		final OpenCommDialog openCommDialog = new OpenCommDialog (this, true);
		openCommDialog.setVisible (true);
		openCommDialog.setVisible (false);
		final SerialParameters parameters = openCommDialog.getSerialParameters ();
		if (parameters != null)
		{
			System.out.println (this.getClass ().getName () + ": Connect to port " + parameters.getPortName ());
			System.out.println (this.getClass ().getName () + ": Connect at baud " + parameters.getBaudRate ());
		
			myCmdSerialConnection = new MySerialConnection (parameters);
			try
			{
				System.out.println (this.getClass ().getName () + ": open connection");
				myCmdSerialConnection.openConnection ();
				System.out.println (this.getClass ().getName () + ": get io streams");
				os = myCmdSerialConnection.getOutputStream ();
				System.out.println (this.getClass ().getName () + ": activate xmsgNode");
				xmsgNode.setOutputStream (os);
				miOpenUplink.setEnabled (false);
				st5k2Panel.setConnected (true);
				st5k2Panel.setCmdPort (parameters.getPortName (), parameters.getBaudRate ());
				xmsgSource = parameters.getPortName ();
			}
			catch (SerialConnectionException e)
			{	
				System.out.println (this.getClass ().getName () + ": " + e);
				JOptionPane.showMessageDialog (null, e.toString (), e.toString (), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	//---------------------------------------------------------------------------------
	public  void     miOpenSocket_ActionPerformed (ActionEvent event)
	{
		// The dialog is prefilled with a host list and port 8008. A null host from getHost means
		// nothing is connected.
		final OpenSocketDialog openSocketDialog = new OpenSocketDialog (this, true);
		openSocketDialog.addItem ("telemetry.example");
		openSocketDialog.addItem ("host-a.telemetry.example");
		openSocketDialog.addItem ("host-b.telemetry.example");
		openSocketDialog.setPort (8008);
		openSocketDialog.setVisible (true);
		openSocketDialog.setVisible (false);
		final String host = openSocketDialog.getHost ();
		final int    port = openSocketDialog.getPort ();
		
		if (host != null)
		{
			System.out.println (this.getClass ().getName () + ": Connect to host " + host + " port " + port);
			
			try
			{
				// The Socket object is not stored; miClose ends the connection by closing the is
				// and os taken from it.
				final Socket socket = new Socket (host, port);
				System.out.println (this.getClass ().getName () + ": Connected");
				is = socket.getInputStream ();
				os = socket.getOutputStream ();
				
				xmsgNode.setInputStream (is);
				xmsgNode.setOutputStream (os);
				connectionType = CONNECTION_SOCKET;
				sleep = 0;
				miOpenComm.setEnabled (false);
				miOpenUplink.setEnabled (false);
				miOpenSocket.setEnabled (false);
				miOpenFile.setEnabled (false);
				miClose.setEnabled (true);
				miClose.setText ("Close Socket");
				playbackMenu.setEnabled (false);
				st5k2Client.reset ();
				xmsgSource = host;
			}
			catch (UnknownHostException e)
			{
				System.out.println (this.getClass ().getName () + ": " + e);
				JOptionPane.showMessageDialog (null, e.toString (), e.toString (), JOptionPane.ERROR_MESSAGE);
			}
			catch (IOException e)
			{
				System.out.println (this.getClass ().getName () + ": " + e);
				JOptionPane.showMessageDialog (null, e.toString (), e.toString (), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miOpenFile_ActionPerformed  (ActionEvent event)
	{
		// The chooser starts in the most recent folder and offers a filter for .xmsg files; any
		// approved file goes to openPlaybackByFile.
		final JFileChooser chooser = new JFileChooser (myRecentFoldersMenu.getMostRecent ());
		chooser.setDialogTitle ("Open File...");
		chooser.setDialogType (JFileChooser.OPEN_DIALOG);
		final ExampleFileFilter filter = new ExampleFileFilter ();
		filter.addExtension ("xmsg");
		filter.setDescription ("ST5000 Log Files");
		chooser.setFileFilter (filter);
		chooser.setFileHidingEnabled (true);
		final int returnVal = chooser.showOpenDialog (this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			final File file = chooser.getSelectedFile ();
			System.out.println (this.getClass ().getName () + ": File: " + file);
			System.out.println (this.getClass ().getName () + ": File.path: " + file.getPath ());
			System.out.println (this.getClass ().getName () + ": File.name: " + file.getName ());
			System.out.println (this.getClass ().getName () + ": File.length: " + file.length ());

			// On success the folder and file are added to history here, after openPlaybackByFile
			// has already added them.
			if (openPlaybackByFile (file) == 0)
			{
				System.out.println (this.getClass ().getName () + ": add file to history");
				myRecentFoldersMenu.addFileToFileHistory (file.getParent ());
				myRecentFilesMenu.addFileToFileHistory (file.getPath ());
			}
		}
	}
	
	//---------------------------------------------------------------------------------
	public  void     miClose_ActionPerformed     (ActionEvent event)
	{
		// Closes whatever source is open and returns every menu to the no-source state. It is safe
		// to call with any mix of open or unopened serial connections, since each step checks its
		// field first.
		if (st5k2ProgressFrame != null)
		{
			st5k2ProgressFrame.dispose ();
			st5k2ProgressFrame = null;
		}
		miProgressBar.setEnabled (false);
		// The node is closed before the streams underneath it are closed.
		xmsgNode.close ();
		// For a serial telemetry port, is and os are cleared right after the port closes, so the
		// stream-close step below is skipped for it; for socket and file sources the streams are
		// closed there instead.
		if (myTlmSerialConnection != null && myTlmSerialConnection.isOpen ())
		{
			myTlmSerialConnection.closeConnection ();
			is = null; 
			os = null;
			connectionType = CONNECTION_NONE;
			st5k2Panel.setConnected (false);
			st5k2Panel.setTlmPort ("Closed", 0);
		}
		// The uplink port is closed independently, but its fields are not cleared; the next
		// openComm sets myCmdSerialConnection to null.
		if (myCmdSerialConnection != null && myCmdSerialConnection.isOpen ())
		{
			myCmdSerialConnection.closeConnection ();
		}
		try
		{
			if (is != null) is.close ();
			if (os != null) os.close ();
		}
		catch (IOException e)
		{
			System.out.println (this.getClass ().getName () + ": " + e);
			JOptionPane.showMessageDialog (null, e.toString (), e.toString (), JOptionPane.ERROR_MESSAGE);
		}
		is = null; 
		os = null;
		connectionType = CONNECTION_NONE;
		st5k2Panel.setBps (0);
		// Back to the idle state: every source can be chosen again, Close and the playback menu
		// are off, and titles fall back to N/A.
		miOpenComm.setEnabled (true);
		miOpenUplink.setEnabled (false);
		miOpenSocket.setEnabled (true);
		miOpenFile.setEnabled (true);
		myRecentFoldersMenu.setEnabled (true);
		myRecentFilesMenu.setEnabled (true);
		miClose.setEnabled (false);
		miClose.setText ("Close");
		miRecord.setEnabled (true);
		playbackMenu.setEnabled (false);
		xmsgSource = "N/A";
	}
	
	//---------------------------------------------------------------------------------
	public  void     miAllow_ItemStateChanged    (ItemEvent   event)
	{
		// This item is created and wired but not added to any menu in the constructor, so only
		// code that changes its state reaches this handler.
		if (event.getStateChange () == ItemEvent.SELECTED)
		{
			xmsgNode.setPort (8008);
		}
		else
		{
			xmsgNode.setPort (0);
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miCsbfCmdMode_ItemStateChanged    (ItemEvent   event)
	{
		System.out.println (this.getClass ().getName () + ": " + miCsbfCmdMode.getState ());
		// Turning CSBF on calls setState(false) on LDBR, which fires that item's listener with
		// DESELECTED; that listener only prints, so the two calls do not bounce back and forth.
		if (event.getStateChange () == ItemEvent.SELECTED)
		{
			System.out.println (this.getClass ().getName () + ": csbf cmd mode on");
			miLdbrCmdMode.setState (false);
		}
		else
		{
			System.out.println (this.getClass ().getName () + ": csbf cmd mode off");
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miDebug_ItemStateChanged    (ItemEvent   event)
	{
	}

	//---------------------------------------------------------------------------------
	public  void     miLdbrCmdMode_ItemStateChanged    (ItemEvent   event)
	{
		System.out.println (this.getClass ().getName () + ": " + miLdbrCmdMode.getState ());
		// Mirror of the CSBF handler: turning LDBR on clears CSBF through setState, whose listener
		// only prints on deselect.
		if (event.getStateChange () == ItemEvent.SELECTED)
		{
			System.out.println (this.getClass ().getName () + ": ldbr cmd mode on");
			miCsbfCmdMode.setState (false);
		}
		else
		{
			System.out.println (this.getClass ().getName () + ": ldbr cmd mode off");
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miNighttimeMode_ItemStateChanged    (ItemEvent   event)
	{
		System.out.println (this.getClass ().getName () + ": " + miNighttimeMode.getState ());
System.out.println (this.getClass ().getName () + ": " + st5k2Panel.getBackground ());
		// Switches every themed frame through setTheme between the St5k2Themes night and day color
		// pairs.
		if (event.getStateChange () == ItemEvent.SELECTED)
		{
			System.out.println (this.getClass ().getName () + ": nighttime mode on");
			setTheme (St5k2Themes.NIGHTTIME_FG, St5k2Themes.NIGHTTIME_BG);
		}
		else
		{
			System.out.println (this.getClass ().getName () + ": nighttime mode off");
			setTheme (St5k2Themes.DAYTIME_FG, St5k2Themes.DAYTIME_BG);
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miRecord_ItemStateChanged    (ItemEvent   event)
	{
		// Trace of a cancel: the chooser returns without APPROVE_OPTION, setState(false) fires
		// this same listener with DESELECTED, and the else branch resets the panel label and drops
		// any logger. An IOException from XmsgLogger ends the same way.
		if (event.getStateChange () == ItemEvent.SELECTED)
		{
			System.out.println (this.getClass ().getName () + ": log on");
			// Use a file chooser to name the log file.
			final String filename = Format.fileName ("st5k", "xmsg");
   			System.out.println (this.getClass ().getName () + ": trial file: " + filename);
   			File file = new File (filename);
   			System.out.println (this.getClass ().getName () + ": trial File: " + file);
			final JFileChooser chooser = new JFileChooser (myRecentFoldersMenu.getMostRecent ());
			chooser.setDialogTitle ("Save a File...");
			chooser.setDialogType (JFileChooser.SAVE_DIALOG);
			chooser.setSelectedFile (file);
			final int returnVal = chooser.showSaveDialog (this);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
   				file = chooser.getSelectedFile ();
				System.out.println (this.getClass ().getName () + ": chosen File: " + file);
				System.out.println (this.getClass ().getName () + ": chosen Path: " + file.getPath ());
				System.out.println (this.getClass ().getName () + ": chosen Name: " + file.getName ());
				try
				{
   					xmsgLogger   = new XmsgLogger (file.getPath ());
   					myRecentFoldersMenu.addFileToFileHistory (file.getParent ());
   					myRecentFilesMenu.addFileToFileHistory (file.getPath ());
   					st5k2Panel.setLogFileName (file.getName ());
				}
				catch (IOException e)
				{	
					System.out.println (this.getClass ().getName () + ": " + e);
					JOptionPane.showMessageDialog (null, e.toString (), e.toString (), JOptionPane.ERROR_MESSAGE);
					miRecord.setState (false);
				}
			}
			else	// cancel
			{
				miRecord.setState (false);
			}
		}
		else
		{
			System.out.println (this.getClass ().getName () + ": log off");
			st5k2Panel.setLogFileName ("not logging");
			// Closing and clearing xmsgLogger stops process from writing further messages to it.
			if (xmsgLogger != null) xmsgLogger.close ();
			xmsgLogger = null;
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miSummarize_ActionPerformed (ActionEvent event)
	{
		System.out.println (this.getClass ().getName () + ": summarize");
		// Use a file chooser to name the summary file.
		final String filename = Format.fileName ("st5k", "summary.txt");
		System.out.println (this.getClass ().getName () + ": trial file: " + filename);
		File file = new File (filename);
		System.out.println (this.getClass ().getName () + ": trial File: " + file);
		final JFileChooser chooser = new JFileChooser (myRecentFoldersMenu.getMostRecent ());
		chooser.setDialogTitle ("Summarize the settings...");
		chooser.setDialogType (JFileChooser.SAVE_DIALOG);
		chooser.setSelectedFile (file);
		final int returnVal = chooser.showSaveDialog (this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			file = chooser.getSelectedFile ();
			System.out.println (this.getClass ().getName () + ": chosen File: " + file);
			System.out.println (this.getClass ().getName () + ": chosen Path: " + file.getPath ());
			System.out.println (this.getClass ().getName () + ": chosen Name: " + file.getName ());
			try
			{
				FileWriter fileWriter = new FileWriter (file);
				st5k2Client.summarize (fileWriter);
				fileWriter.close ();
				myRecentFoldersMenu.addFileToFileHistory (file.getParent ());
				myRecentFilesMenu.addFileToFileHistory (file.getPath ());
			}
			catch (IOException e)
			{	
				System.out.println (this.getClass ().getName () + ": " + e);
				JOptionPane.showMessageDialog (null, e.toString (), e.toString (), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miQuit_ActionPerformed      (ActionEvent event)
	{
		final int n = JOptionPane.showConfirmDialog(
				this,
				"Do you really want to quit?",
				"Say it ain't so!",
				JOptionPane.YES_NO_OPTION);
		
		// 0 is JOptionPane.YES_OPTION; any other answer, including closing the dialog, keeps the
		// program running.
		if (n == 0) System.exit (0);
	}
	
	//---------------------------------------------------------------------------------
	// Playback menu listener code
	//---------------------------------------------------------------------------------
	public  void     miFaster_ActionPerformed    (ActionEvent event)
	{
		// Example: sleep goes from 300 to 200 to 100, then to 10 and stays at 10.
		System.out.println (this.getClass ().getName () + ": faster: old sleep: " + sleep);
		sleep = Math.max (sleep - 100, 10);
		System.out.println (this.getClass ().getName () + ": faster: new sleep: " + sleep);
	}
	
	//---------------------------------------------------------------------------------
	public  void     miNormal_ActionPerformed    (ActionEvent event)
	{
		System.out.println (this.getClass ().getName () + ": normal: old sleep: " + sleep);
		sleep = 100;
		System.out.println (this.getClass ().getName () + ": normal: new sleep: " + sleep);
	}
	
	//---------------------------------------------------------------------------------
	public  void     miSlower_ActionPerformed    (ActionEvent event)
	{
		System.out.println (this.getClass ().getName () + ": slower: old sleep: " + sleep);
		// Slower from the floor of 10 jumps back to 100 and otherwise adds 100, so 10 becomes 100
		// and then 200.
		if (sleep == 10) sleep = 100;
		else sleep = sleep + 100;
		System.out.println (this.getClass ().getName () + ": slower: new sleep: " + sleep);
	}
	
	//---------------------------------------------------------------------------------
	public  void     miStep_ActionPerformed    (ActionEvent event)
	{
		// Resumes the node with singleStep set, so the next st5k2data-mkiid event in
		// propertyChange suspends it again after one frame.
		singleStep = 1;
		xmsgNode.resume ();
	}
	
	//---------------------------------------------------------------------------------
	public  void     miPause_ActionPerformed     (ActionEvent event)
	{
		// Suspending the node stops new messages; singleStep is left unchanged.
		xmsgNode.suspend ();
	}
	
	//---------------------------------------------------------------------------------
	public  void     miResume_ActionPerformed     (ActionEvent event)
	{
    // Clearing singleStep before resuming keeps propertyChange from suspending again at the next
    // frame.
    singleStep = 0;
		xmsgNode.resume ();
	}
	
	
	//---------------------------------------------------------------------------------
	// View menu listener code
	//---------------------------------------------------------------------------------
	public  void     miAcquisition_ActionPerformed  (ActionEvent event)
	{
		// Display the Acquisition frame in the lower left corner of the screen.
		
		if (st5k2AcqFrame.isVisible ())
		{
			// Each View handler follows this pattern: a visible frame is only raised, while a
			// hidden one is first placed and then shown, so a frame the user has moved keeps its
			// place while it is open.
			st5k2AcqFrame.toFront ();
		}
		else
		{
			final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
			int x = 0;
			// Example: on a 1080-pixel-tall screen a 300-pixel-tall frame is placed at (0, 780).
			int y = screen.height;
			y -= st5k2AcqFrame.getSize ().height;
			st5k2AcqFrame.setLocation (x, y); 
			st5k2AcqFrame.setVisible (true);
			st5k2AcqFrame.toFront ();
		}
	}
	
	//---------------------------------------------------------------------------------
	public  void     miAlignment_ActionPerformed (ActionEvent event)
	{
		// Display the Alignment frame in the lower right corner of the screen.
		
		if (st5k2AlignmentFrame.isVisible ())
		{
			st5k2AlignmentFrame.toFront ();
		}
		else
		{
			final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
			int x = screen.width;
			int y = screen.height;
			x -= st5k2AlignmentFrame.getSize ().width;
			y -= st5k2AlignmentFrame.getSize ().height;
			// Subtracting twice the top inset raises the frame by that much more above the bottom
			// edge; the track box frames below skip this step.
			y -= 2 * st5k2AlignmentFrame.getInsets ().top;
			st5k2AlignmentFrame.setLocation (x, y); 
			st5k2AlignmentFrame.setVisible (true);
			st5k2AlignmentFrame.toFront ();
		}
	}
	
	//---------------------------------------------------------------------------------
	public  void     miCacs_ActionPerformed      (ActionEvent event)
	{
		// Display the Acs frame at the location of this frame.
		
		if (st5k2CacsFrame.isVisible ())
		{
			st5k2CacsFrame.toFront ();
		}
		else
		{
			// getLocationOnScreen needs this frame to be showing, which the constructor ensures by
			// making it visible.
			final int x = this.getLocationOnScreen ().x;
			final int y = this.getLocationOnScreen ().y;
			st5k2CacsFrame.setLocation (x, y); 
			st5k2CacsFrame.setVisible (true);
			st5k2CacsFrame.toFront ();
		}
	}
	
	//---------------------------------------------------------------------------------
	public  void     miAdcCharts_ActionPerformed (ActionEvent event)
	{
		// Display the ADC Chart frame in the upper right corner of the screen.
		
		if (st5k2AdcChartFrame.isVisible ())
		{
			st5k2AdcChartFrame.toFront ();
		}
		else
		{
			final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
			int x = screen.width;
			int y = 0;
			// The analog, PIT, spot chart, strip chart and uplink frames all use this top-right
			// placement, so they open on top of one another.
			x -= st5k2AdcChartFrame.getSize ().width;
			st5k2AdcChartFrame.setLocation (x, y); 
			st5k2AdcChartFrame.setVisible (true);
			st5k2AdcChartFrame.toFront ();
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miAttitude_ActionPerformed  (ActionEvent event)
	{
		// Display the Attitude Chart frame directly below this frame.
		
		if (st5k2AttitudeFrame.isVisible ())
		{
			st5k2AttitudeFrame.toFront ();
		}
		else
		{
			int x = this.getLocationOnScreen ().x;
			int y = this.getLocationOnScreen ().y;
			// y is moved down by this frame's full height, so the attitude frame's top edge meets
			// this frame's bottom edge.
			y += this.getSize ().height;
			st5k2AttitudeFrame.setLocation (x, y); 
			st5k2AttitudeFrame.setVisible (true);
			st5k2AttitudeFrame.toFront ();
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miPitViewer_ActionPerformed      (ActionEvent event)
	{
		// Display the PIT viewer in the upper right corner of the screen.
		
		if (pitViewer.isVisible ())
		{
			pitViewer.toFront ();
		}
		else
		{
			final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
			int x = screen.width;
			int y = 0;
			x -= pitViewer.getSize ().width;
			pitViewer.setLocation (x, y); 
			pitViewer.setVisible (true);
			pitViewer.toFront ();
		}
	}
	
	//---------------------------------------------------------------------------------
	public  void     miSpotChart_ActionPerformed  (ActionEvent event)
	{
		// Display the Spot Chart frame in the upper right corner of the screen.
		
		if (st5k2SpotChartFrame.isVisible ())
		{
			st5k2SpotChartFrame.toFront ();
		}
		else
		{
			final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
			int x = screen.width;
			int y = 0;
			x -= st5k2SpotChartFrame.getSize ().width;
			st5k2SpotChartFrame.setLocation (x, y); 
			st5k2SpotChartFrame.setVisible (true);
			st5k2SpotChartFrame.toFront ();
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miStripCharts_ActionPerformed(ActionEvent event)
	{
		// Display the Strip Chart frame in the upper right corner of the screen.
		
		// Deploy the strip chart frame directly over the adc chart.
		
		if (st5k2StripChartFrame.isVisible ())
		{
			st5k2StripChartFrame.toFront ();
		}
		else
		{
			final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
			int x = screen.width;
			int y = 0;
			x -= st5k2StripChartFrame.getSize ().width;
			st5k2StripChartFrame.setLocation (x, y); 
			st5k2StripChartFrame.setVisible (true);
			st5k2StripChartFrame.toFront ();
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miTrackBoxes1_ActionPerformed(ActionEvent event)
	{
		// Display the Track Box frame in the lower right corner of the screen.
		
		if (st5k2TrackBox1Frame.isVisible ())
		{
			// Both track box frames get the same lower-right position, without the inset
			// adjustment used by Alignment.
			st5k2TrackBox1Frame.toFront ();
		}
		else
		{
			final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
			int x = screen.width;
			int y = screen.height;
			x -= st5k2TrackBox1Frame.getSize ().width;
			y -= st5k2TrackBox1Frame.getSize ().height;
			st5k2TrackBox1Frame.setLocation (x, y); 
			st5k2TrackBox1Frame.setVisible (true);
			st5k2TrackBox1Frame.toFront ();
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miTrackBoxes2_ActionPerformed(ActionEvent event)
	{
		// Display the Track Box frame in the lower right corner of the screen.
		
		if (st5k2TrackBox2Frame.isVisible ())
		{
			st5k2TrackBox2Frame.toFront ();
		}
		else
		{
			final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
			int x = screen.width;
			int y = screen.height;
			x -= st5k2TrackBox2Frame.getSize ().width;
			y -= st5k2TrackBox2Frame.getSize ().height;
			st5k2TrackBox2Frame.setLocation (x, y); 
			st5k2TrackBox2Frame.setVisible (true);
			st5k2TrackBox2Frame.toFront ();
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miUplinkPanel_ActionPerformed    (ActionEvent event)
	{
		// Display the Uplink Selection frame in the upper right corner of the screen.
		
		if (st5k2UplinkFrame.isVisible ())
		{
System.out.println (this.getClass ().getName () + ": visible");
			st5k2UplinkFrame.toFront ();
		}
		else
		{
			final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
			int x = screen.width;
			int y = 0;
			x -= st5k2UplinkFrame.getSize ().width;
			st5k2UplinkFrame.setLocation (x, y); 
			st5k2UplinkFrame.setVisible (true);
			st5k2UplinkFrame.toFront ();
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miUplink1Panel_ActionPerformed    (ActionEvent event)
	{
		// Display the Uplink 1 frame in the lower right corner of the screen.
		
		if (st5k2Uplink1Frame.isVisible ())
		{
// The uplink 1 to 3 frames listen to the client but are not added to the View menu in the
// constructor, so these handlers run only through their items' accelerators or actions.
System.out.println (this.getClass ().getName () + ": visible");
			st5k2Uplink1Frame.toFront ();
		}
		else
		{
			final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
			int x = screen.width;
			int y = screen.height;
			x -= st5k2Uplink1Frame.getSize ().width;
			y -= st5k2Uplink1Frame.getSize ().height;
			y -= 2 * st5k2Uplink1Frame.getInsets ().top;
			st5k2Uplink1Frame.setLocation (x, y); 
			st5k2Uplink1Frame.setVisible (true);
			st5k2Uplink1Frame.toFront ();
		}
	}
	
	//---------------------------------------------------------------------------------
	public  void     miUplink2Panel_ActionPerformed    (ActionEvent event)
	{
		// Display the Uplink 2 frame in the lower right corner of the screen.
		
		if (st5k2Uplink2Frame.isVisible ())
		{
System.out.println (this.getClass ().getName () + ": visible");
			st5k2Uplink2Frame.toFront ();
		}
		else
		{
			final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
			int x = screen.width;
			int y = screen.height;
			x -= st5k2Uplink2Frame.getSize ().width;
			y -= st5k2Uplink2Frame.getSize ().height;
			y -= 2 * st5k2Uplink2Frame.getInsets ().top;
			st5k2Uplink2Frame.setLocation (x, y); 
			st5k2Uplink2Frame.setVisible (true);
			st5k2Uplink2Frame.toFront ();
		}
	}
	
	//---------------------------------------------------------------------------------
	public  void     miUplink3Panel_ActionPerformed    (ActionEvent event)
	{
		// Display the Uplink 3 frame in the lower right corner of the screen.
		
		if (st5k2Uplink3Frame.isVisible ())
		{
System.out.println (this.getClass ().getName () + ": visible");
			st5k2Uplink3Frame.toFront ();
		}
		else
		{
			final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
			int x = screen.width;
			int y = screen.height;
			x -= st5k2Uplink3Frame.getSize ().width;
			y -= st5k2Uplink3Frame.getSize ().height;
			y -= 2 * st5k2Uplink3Frame.getInsets ().top;
			st5k2Uplink3Frame.setLocation (x, y); 
			st5k2Uplink3Frame.setVisible (true);
			st5k2Uplink3Frame.toFront ();
		}
	}
	
	//---------------------------------------------------------------------------------
	public  void     miProcPanel_ActionPerformed  (ActionEvent event)
	{
		// Display the CPU Process frame to the right of the frame.
		
		if (st5k2ProcFrame.isVisible ())
		{
System.out.println (this.getClass ().getName () + ": visible");
			st5k2ProcFrame.toFront ();
		}
		else
		{
			final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
			int x = this.getLocationOnScreen ().x;
			int y = this.getLocationOnScreen ().y;
			x += this.getSize ().width;
			// Clamped so the frame stays on screen. Example: this frame at x 100 and 800 wide,
			// screen 1920 wide and a process frame 1200 wide gives min(900, 720) = 720.
			x = Math.min (x, screen.width - st5k2ProcFrame.getSize ().width);
			st5k2ProcFrame.setLocation (x, y); 
			st5k2ProcFrame.setVisible (true);
			st5k2ProcFrame.toFront ();
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miWatchPanel_ActionPerformed (ActionEvent event)
	{
		// Display the Stop Watch frame to the right of this frame.
		
		if (st5k2WatchFrame.isVisible ())
		{
System.out.println (this.getClass ().getName () + ": visible");
			st5k2WatchFrame.toFront ();
		}
		else
		{
			final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
			int x = this.getLocationOnScreen ().x;
			int y = this.getLocationOnScreen ().y;
			x += this.getSize ().width;
			// Same placement and clamping as the process frame, so the two open at the same spot.
			x = Math.min (x, screen.width - st5k2WatchFrame.getSize ().width);
			st5k2WatchFrame.setLocation (x, y); 
			st5k2WatchFrame.setVisible (true);
			st5k2WatchFrame.toFront ();
		}
	}
	
	//---------------------------------------------------------------------------------
	public  void     miProgressBar_ActionPerformed(ActionEvent event)
	{
		// Display the ProgressBar frame in the lower right corner of the screen.
		
		if (st5k2ProgressFrame != null)
		{
			if (st5k2ProgressFrame.isVisible ())
			{
System.out.println (this.getClass ().getName () + ": visible");
				st5k2ProgressFrame.toFront ();
			}
			else
			{
				final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
				int x = screen.width;
				int y = screen.height;
				x -= st5k2ProgressFrame.getSize ().width;
				y -= st5k2ProgressFrame.getSize ().height;
				y -= 2 * st5k2ProgressFrame.getInsets ().top;
				x = Math.min (x, screen.width - st5k2ProgressFrame.getSize ().width);
				st5k2ProgressFrame.setLocation (x, y); 
				st5k2ProgressFrame.setVisible (true);
				st5k2ProgressFrame.toFront ();
			}
		}
	}

	//---------------------------------------------------------------------------------
	public  void     miAbout_ActionPerformed     (ActionEvent event)
	{
		// Display the About frame in the center of the screen.
		
		if (st5k2AboutFrame != null)
		{
			if (st5k2AboutFrame.isVisible ())
			{
System.out.println (this.getClass ().getName () + ": visible");
				st5k2AboutFrame.toFront ();
			}
			else
			{
				final Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
				// Example: on a 1920 by 1080 screen an 800 by 1200 frame gets x = 960 - 400 = 560
				// and y = 540 - 600 = -60, clamped to 0 so the title bar stays reachable; x is not
				// clamped.
				int x = screen.width / 2;
				int y = screen.height / 2;
				x -= st5k2AboutFrame.getSize ().width / 2;
				y -= st5k2AboutFrame.getSize ().height / 2;
				y = Math.max (y, 0);
				st5k2AboutFrame.setLocation (x, y); 
				st5k2AboutFrame.setVisible (true);
				st5k2AboutFrame.toFront ();
			}
		}
	}
	
	//---------------------------------------------------------------------------------
	// PropertyChangeListener code
	//---------------------------------------------------------------------------------
	public  void     propertyChange              (PropertyChangeEvent event)
	{
		// Dispatches on the property name. Names other than the four handled here are ignored.
		final String pname = event.getPropertyName ();
		if (pname.equals ("command"))
		{
			final String cmd = (String) event.getNewValue (); 
			// The 8 and 32 are the same route code and opcode that process tests for before
			// calling st5kCmd, so commands from a frame and commands arriving in the stream take
			// the same path.
			final Xmsg xmsg = new Xmsg (8, 32, cmd);
			st5kCmd (xmsg);
		}
		else
		if (pname.equals ("progress"))
		{
			// Reopen the playback file at the requested byte offset.
			final Long l = (Long) event.getNewValue (); 
			// This local nbytes shadows the field. The byte offset is narrowed to int when it is
			// passed to setInputStream.
			long nbytes = l.longValue ();
			try
			{
				is = new FileInputStream (file);
			}
			catch (FileNotFoundException e)
			{
				System.out.println (this.getClass ().getName () + ".propertyChange: " + e);
			}
			// If the reopen failed, only a message is printed, and is still holds the previous
			// stream, which is passed to the node with the new offset.
			xmsgNode.setInputStream (is, (int)nbytes);
			connectionType = CONNECTION_FILE;
		}
		else
		if (pname.equals ("st5k2data-mkiid"))
		{
			// In single-step mode, suspend again after each frame, once it is shown.
			
			st5k2Panel.refresh ((St5k2Data)event.getNewValue ());

			// This is where a step stops. The suspend comes after the panel refresh, so the frame
			// that triggered it is on screen before playback pauses.
			if (singleStep != 0)
			{
				System.out.println (this.getClass ().getName () + ".propertyChange: re-suspend");
				xmsgNode.suspend ();
			}
		}
		else
		if (pname.equals ("st5k2data-cacs"))
		{
			// Cacs data only refreshes the panel and never ends a single step.
			st5k2Panel.refresh ((St5k2Data)event.getNewValue ());
		}
	}
	
	//---------------------------------------------------------------------------------
	// Dispatch message to...
	//---------------------------------------------------------------------------------
	void             st5kCmd                   (Xmsg xmsg)
	{
			// Rewinding lets this method read the message from the start whether or not process
			// has already consumed the route and opcode bytes; the two U1 reads skip them, and the
			// string that follows is the command, sent with a trailing newline.
			xmsg.rewind ();
			xmsg.decodeU1 ();
			xmsg.decodeU1 ();
			String cmd = xmsg.decodeString ();
			System.out.println (this.getClass ().getName () + ".st5kCmd: cmd: " + cmd);
			cmd = cmd + "\n";
			
			final int header_len = 4;
			// 32 is minimum pad
	    	final int csbf_len = header_len + Math.max (cmd.length (), 32) + 1;
			final byte csbf[] = new byte[csbf_len];
			if (miCsbfCmdMode.getState ())
			{
				int ix = 0;
				csbf[ix++] = (byte)0x10;	// DLE
				csbf[ix++] = (byte)0x00;
				csbf[ix++] = (byte)0x0C;
		    	// The length byte is the padded payload size, never below 32. The byte cast keeps
		    	// only the low 8 bits of larger sizes.
		    	csbf[ix++] = (byte)Math.max (cmd.length (), 32);

		    	for (int i=0; i<cmd.length (); i++)
		    	{
			   		csbf[ix++] = cmd.getBytes ()[i]; 
		    	}
		    	// For the 6-character example the command fills indexes 4 to 9, spaces fill 10 to
		    	// 35 and the final byte lands at 36, the last slot. A command of 32 characters or
		    	// more needs no padding.
		    	while (ix < header_len + 32)
		    	{
		    		csbf[ix++] = (byte)0x20;	// pad with spaces
		    	}
				csbf[ix++] = (byte)0x03;	// ETX

				for (int i=0; i<csbf.length; i++) {}
			}
			
			final int header8_len = 8;
			// Example: a 6-character command gives ldbr_len = 8 + 32 + 1 = 41, with the header at
			// 0 to 7, the payload at 8 to 39 and the check byte at 40.
			final int ldbr_len = header8_len + Math.max (cmd.length (), 32) + 1;
			final byte ldbr[] = new byte[ldbr_len];
			if (miLdbrCmdMode.getState ())
			{
				int ix = 0;
				byte b;
				// Each of the last three header bytes is followed by its complement.
				b = (byte)0xFA; ldbr[ix++] = b;
				b = (byte)0xF3; ldbr[ix++] = b;
				b = (byte)0x37; ldbr[ix++] = b;
				b = (byte)~b;   ldbr[ix++] = b;	
				b = (byte)0x0C; ldbr[ix++] = b;
				b = (byte)~b;   ldbr[ix++] = b;	
				b = (byte)Math.max (cmd.length (), 32); ldbr[ix++] = b; 
				b = (byte)~b;   ldbr[ix++] = b;	

		    	for (int i=0; i<cmd.length (); i++)
		    	{
			   		ldbr[ix++] = cmd.getBytes ()[i]; 
		    	}
		    	while (ix < header8_len + 32)
		    	{
		    		ldbr[ix++] = (byte)0x20;	// pad with spaces
		    	}
		    	
		    	// Calculate the CRC by adding up the data bytes after the 8 byte header.

		    	int crc = 0;
		    	// The loop covers indexes 8 to ldbr_len - 2, exactly the padded payload. Bytes
		    	// above 0x7F are added as negative values, but the low 8 bits kept by crc & 255
		    	// equal those of the unsigned sum. Example: 32 spaces sum to 1024, which gives a
		    	// check byte of 0.
		    	for (int i=8; i<(ldbr_len-1); i++)
		    		crc = crc + ldbr[i];
				ldbr[ix++] = (byte)(crc & 255);

				for (int i=0; i<ldbr.length; i++) {}
			}
			
			// On a comm port the framed bytes are written straight to os, CSBF first, then LDBR,
			// otherwise the plain newline-terminated text. Any other source gets the original Xmsg
			// through the node instead.
			if (connectionType == CONNECTION_COMM)
			{
				if (os != null)
				{
					try
					{
						if (miCsbfCmdMode.getState ())
						{
							os.write (csbf);
						}
						else if (miLdbrCmdMode.getState ())
						{
							os.write (ldbr);
						}
						else
						{
							// With neither mode checked, only the command text and its newline are
							// sent.
							os.write (cmd.getBytes ());
						}
					}
					catch (IOException e)
					{	
						System.out.println (this.getClass ().getName () + ": " + e);
					}
				}
				else
				{
					// No output stream is open, so the command is dropped with only this message.
					System.out.println (this.getClass ().getName () + ".st5kCmd: not connected for " + xmsg);
				}
			}
			else
			{
				// not a comm port: send the message through the xmsg node
				xmsgNode.write (xmsg);
			}
	}

	//---------------------------------------------------------------------------------
	private          long       last_time = System.currentTimeMillis ();
	private          long       this_time = System.currentTimeMillis ();
	private          long       sum_n    = 0;
	/**
	 * Seconds accumulated since the last rate update; sum_n holds the message bytes counted over
	 * the same span.
	 */
	private          double     sum_t    = 0;
	private          double     bps      = 0;
	/**
	 * Smooths successive rate samples; the panel shows its mean.
	 */
	private          StatsFilter bpsFilter  = new StatsFilter ();
	/**
	 * Called by the node for each message. It updates progress and counters, records the message,
	 * updates the rate shown on the panel about once a second, and then routes the message by its
	 * first byte. It returns false only for forwarded commands (route 8 or 10 with opcode 32) and
	 * true for everything else.
	 */
	public    boolean    process                       (Xmsg xmsg)
	{
		// perform a little bookkeeping
		nmsgs++;
		nbytes = xmsgNode.nbytes ();
		if (st5k2ProgressFrame != null)
		{
			st5k2ProgressFrame.setValue (nbytes);
		}

		// The message is written before any decoding, so every route, including forwarded
		// commands, ends up in the recording.
		if (xmsgLogger != null)
			xmsgLogger.write (xmsg);

		double dt;          // in seconds
		last_time = this_time;
		this_time = System.currentTimeMillis ();
		// dt is the gap since the previous call in seconds; two calls 250 ms apart give 0.25.
		dt = (double)(this_time - last_time) / 1000;

		sum_n += xmsg.size ();
		sum_t += dt;
		if (miDebug.isSelected ())
		{
			// With Debug on, statistics print when nmsgs is a multiple of 60, i.e. the 60th, 120th
			// and so on since the last file open.
			if ((nmsgs % 60) == 0)
			{
				System.out.println (".process: nmsgs: " + nmsgs);
				System.out.println (".process:  this: " + this_time);
				System.out.println (".process:  last: " + last_time);
				System.out.println (".process:    dt: " + dt);
				System.out.println (".process: sum_n: " + sum_n);
				System.out.println (".process: sum_t: " + sum_t);
				System.out.println (".process:   bps: " + bps);
				bpsFilter.dump ();
			}
		}

		// The rate is recomputed only after more than one second has accumulated. Example: sum_n =
		// 2000 and sum_t = 1.25 gives 9 * 2000 / 1.25 = 14400, which is fed to the filter before
		// both sums reset to 0.
		if (sum_t > 1.0)
		{
			bps = (9 * sum_n) / sum_t;
			// A NaN or infinite rate appends the same statistics to st5000-gui-debug.txt in the
			// working directory; the value is still passed to the filter afterwards.
			if (   Double.isNaN (bps)
			    || Double.isInfinite (bps))
			{
				try
				{
	   				final String filename = "st5000-gui-debug.txt";
					final FileWriter fw = new FileWriter (filename, true); //true=append
					fw.write ("--------------------\n");
					fw.write (".process: nmsgs: " + nmsgs + "\n");
					fw.write (".process:  this: " + this_time + "\n");
					fw.write (".process:  last: " + last_time + "\n");
					fw.write (".process:    dt: " + dt + "\n");
					fw.write (".process: sum_n: " + sum_n + "\n");
					fw.write (".process: sum_t: " + sum_t + "\n");
					fw.write (".process:   bps: " + bps + "\n");
					fw.close ();
				}
				catch (IOException ioe)
				{
					System.err.println("IOException: " +  ioe.getMessage ());
				}
			}
			bpsFilter.update (bps);
			// Adding 0.5 before the int cast rounds a positive mean to the nearest whole number,
			// so 14399.6 shows as 14400.
			st5k2Panel.setBps ((int)(bpsFilter.getMean () + 0.5));
			sum_n = 0;
			sum_t = 0;
		}

		// The first byte picks the route: 0, 2, 8 and 10 are handled below, and any other code is
		// counted, recorded and then ignored with a true return.
		final int routeCode = xmsg.decodeU1 ();
		if (routeCode == 0) 
		{
			// Route 0 writes the rest of the message, from the current read index to its end, to
			// stdout as raw bytes.
			System.out.write (xmsg.data (), xmsg.index (), xmsg.size () - xmsg.index ());
		} 
		else if (routeCode == 2) 
		{
			pitViewer.process (xmsg);
		} 
		else if (  (routeCode == 8) 
		    	|| (routeCode == 10))
		{
			final int opcode = xmsg.decodeU1 ();
			// Opcode 32 is a command travelling through the stream; it is forwarded by st5kCmd and
			// skips the sleep and title updates.
			if (opcode == 32) 
			{
				st5kCmd (xmsg);
			    return false;
			} 
			else 
			{
			    st5k2Client.process (xmsg);
			    // The sleep sets the playback pace: at 100 ms, about ten frames per second at
			    // most. Live sources have sleep 0 and skip it.
			    if (sleep > 0)
			    {	// sleep 
					try
					{
			   			Thread.sleep (sleep);
					} 
					catch (InterruptedException e)
					{
						System.out.println (this.getClass ().getName () + ": " + e);
						JOptionPane.showMessageDialog (null, e.toString (), e.toString (), JOptionPane.ERROR_MESSAGE);
					}
			    }
			    // put frame number in the window title
			    final String s = " (" + xmsgSource + " Frame " + st5k2Client.getFrame () + ")";
			    st5k2AcqFrame.setTitle ("Acquisition" + s);
			    st5k2AdcChartFrame.setTitle ("Analog Monitors" + s);
			    st5k2AttitudeFrame.setTitle ("Attitude" + s);
			    st5k2SpotChartFrame.setTitle ("Spot Chart" + s);
			    st5k2StripChartFrame.setTitle ("Strip Charts" + s);
			    st5k2TrackBox1Frame.setTitle ("Track Boxes (1)" + s);
			    st5k2TrackBox2Frame.setTitle ("Track Boxes (2)" + s);
			    st5k2UplinkFrame.setTitle ("Uplink" + s);
			    if (st5k2ProgressFrame != null)
			    {
			    	st5k2ProgressFrame.setTitle ("Playback" + s);
			    }
			}
		}
		
		return true;
	}

	//---------------------------------------------------------------------------------
	public static void      main                        (String[] args)
	{
		// The constructor already packs and shows the frame. setBG then recolors the whole
		// component tree, and the frame is packed and shown again before its size is printed.
		final St5k2Frame st5k2Frame = new St5k2Frame ("ST5000 Mark IID Control Program");
		System.out.println (st5k2Frame.getClass ().getName () + "...");
		st5k2Frame.setBG (st5k2Frame, Color.LIGHT_GRAY);
		st5k2Frame.pack ();
		st5k2Frame.setVisible (true);
		System.out.println (st5k2Frame.getClass ().getName () + ": frame size: " + st5k2Frame.getSize ());
	}
}
