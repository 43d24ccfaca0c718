/*
 * Runs a desktop viewer window that reads a message stream from a chosen file and lets the user
 * steer playback speed, log verbosity and image rendering through AWT menus. The constructor
 * builds the File, Rendering and Help menus, gives most items a shortcut, and routes each listener
 * to a matching handler method. Opening a file hands a FileInputStream to the XmsgNode created at
 * the end of the constructor, and Close hands it null. process passes each message to the
 * inherited pitClient and then pauses for the current sleep delay, which Faster and Slower change
 * in 100 ms steps. Rendering items change a setting on the inherited pitImageProducer and then
 * call update so the image is redrawn.
 */
package sal.pit;

import java.awt.CheckboxMenuItem;
import java.awt.FileDialog;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import sal.util.Status;
import sal.widgets.QuitDialog;
import sal.xmsg.Xmsg;
import sal.xmsg.XmsgNode;

public class PitDecoder extends PitViewer {
    private static final long serialVersionUID = 8861596896784821484L;
    /**
     * Message node built with this frame in the constructor; Open and Close replace its input
     * stream.
     */
    private XmsgNode xmsgNode;
    /**
     * Stream of the file last opened successfully, also handed to xmsgNode.
     */
    private FileInputStream is;
    /**
     * Pause in milliseconds after each processed message; starts at 0 (no pause), moves in steps
     * of 100 and is kept from going below 0.
     */
    private int sleep = 0;

    /**
     * Modal load dialog owned by this frame and reused for every Open.
     */
    FileDialog openFileDialog;

    MenuBar mainMenuBar = new MenuBar();
    Menu fileMenu = new Menu("File");
    MenuItem miOpen = new MenuItem("Open...");
    MenuItem miFaster = new MenuItem("Faster...");
    MenuItem miSlower = new MenuItem("Slower...");
    MenuItem miClose = new MenuItem("Close");
    MenuItem miQuit = new MenuItem("Quit");
    Menu verbosityMenu = new Menu("Verbosity");
    MenuItem miLow = new MenuItem("Low");
    MenuItem miMedium = new MenuItem("Medium");
    MenuItem miHigh = new MenuItem("High");
    MenuItem miDebug = new MenuItem("Debug");

    /**
     * The items under ncolorsMenu are labelled with the color counts 1 to 256 that their handlers
     * pass to setNcolors.
     */
    Menu colorMenu = new Menu("Rendering");
    Menu ncolorsMenu = new Menu("Number of colors");
    MenuItem miNcolors0 = new MenuItem("1");
    MenuItem miNcolors1 = new MenuItem("2");
    MenuItem miNcolors2 = new MenuItem("4");
    MenuItem miNcolors3 = new MenuItem("8");
    MenuItem miNcolors4 = new MenuItem("16");
    MenuItem miNcolors5 = new MenuItem("32");
    MenuItem miNcolors6 = new MenuItem("64");
    MenuItem miNcolors7 = new MenuItem("128");
    MenuItem miNcolors8 = new MenuItem("256");
    MenuItem miStatic = new MenuItem("Static");
    MenuItem miHistogram = new MenuItem("Histogram");
    MenuItem miHeckbert = new MenuItem("Heckbert");
    MenuItem miDirect = new MenuItem("Direct");
    /**
     * Starts checked; its changes reach miDither_ItemStateChanged through an ItemListener instead
     * of an ActionListener.
     */
    CheckboxMenuItem miDither = new CheckboxMenuItem("Dither", true);
    MenuItem miRefresh = new MenuItem("Refresh");

    Menu helpMenu = new Menu("Help");
    MenuItem miAbout = new MenuItem("About");

    /* implementation */
    public PitDecoder(String title) {
	super(title);

	/* Menu bar */
	fileMenu.add(miOpen);
	fileMenu.add(miFaster);
	fileMenu.add(miSlower);
	fileMenu.add(miClose);
	fileMenu.addSeparator();
	// Verbosity is a submenu nested inside File; each of its items calls the matching Status
	// setter.
	fileMenu.add(verbosityMenu);
	    verbosityMenu.add(miLow);
	    verbosityMenu.add(miMedium);
	    verbosityMenu.add(miHigh);
	    verbosityMenu.add(miDebug);
	fileMenu.addSeparator();
	fileMenu.add(miQuit);
	colorMenu.add(ncolorsMenu);
	    ncolorsMenu.add(miNcolors0);
	    ncolorsMenu.add(miNcolors1);
	    ncolorsMenu.add(miNcolors2);
	    ncolorsMenu.add(miNcolors3);
	    ncolorsMenu.add(miNcolors4);
	    ncolorsMenu.add(miNcolors5);
	    ncolorsMenu.add(miNcolors6);
	    ncolorsMenu.add(miNcolors7);
	    ncolorsMenu.add(miNcolors8);
	colorMenu.add(miStatic);
	colorMenu.add(miHistogram);
	colorMenu.add(miHeckbert);
	colorMenu.add(miDither);
	colorMenu.add(miRefresh);
	helpMenu.add(miAbout);
	mainMenuBar.add(fileMenu);
	mainMenuBar.add(colorMenu);
	// setHelpMenu puts Help in the platform's help-menu position instead of in add order.
	mainMenuBar.setHelpMenu(helpMenu);
	this.setMenuBar(mainMenuBar);	

	// useShiftModifier is false, so each shortcut is the platform menu key plus the letter alone.
	miOpen.setShortcut(new MenuShortcut(KeyEvent.VK_O, false));
	miFaster.setShortcut(new MenuShortcut(KeyEvent.VK_F, false));
	miSlower.setShortcut(new MenuShortcut(KeyEvent.VK_S, false));
	miClose.setShortcut(new MenuShortcut(KeyEvent.VK_C, false));
	miQuit.setShortcut(new MenuShortcut(KeyEvent.VK_Q, false));
	miDither.setShortcut(new MenuShortcut(KeyEvent.VK_D, false));
	miRefresh.setShortcut(new MenuShortcut(KeyEvent.VK_R, false));


	/* File menu */
	miOpen.addActionListener(new ActionListener() {
	    // Each anonymous listener only forwards the event to a named handler below, so the
	    // behavior lives in those methods.
	    public void actionPerformed(ActionEvent event) {
		miOpen_ActionPerformed(event);
	    }
	});

	miFaster.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miFaster_ActionPerformed(event);
	    }
	});

	miSlower.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miSlower_ActionPerformed(event);
	    }
	});

	miClose.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miClose_ActionPerformed(event);
	    }
	});

	miLow.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miLow_ActionPerformed(event);
	    }
	});

	miMedium.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miMedium_ActionPerformed(event);
	    }
	});

	miHigh.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miHigh_ActionPerformed(event);
	    }
	});

	miDebug.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miDebug_ActionPerformed(event);
	    }
	});

	miQuit.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miQuit_ActionPerformed(event);
	    }
	});

	/* Color menu */
	miNcolors0.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miNcolors0_ActionPerformed(event);
	    }
	});

	miNcolors1.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miNcolors1_ActionPerformed(event);
	    }
	});

	miNcolors2.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miNcolors2_ActionPerformed(event);
	    }
	});

	miNcolors3.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miNcolors3_ActionPerformed(event);
	    }
	});

	miNcolors4.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miNcolors4_ActionPerformed(event);
	    }
	});

	miNcolors5.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miNcolors5_ActionPerformed(event);
	    }
	});

	miNcolors6.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miNcolors6_ActionPerformed(event);
	    }
	});

	miNcolors7.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miNcolors7_ActionPerformed(event);
	    }
	});

	miNcolors8.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miNcolors8_ActionPerformed(event);
	    }
	});

	miStatic.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miStatic_ActionPerformed(event);
	    }
	});

	miHistogram.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miHistogram_ActionPerformed(event);
	    }
	});

	miHeckbert.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miHeckbert_ActionPerformed(event);
	    }
	});

	miDirect.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miDirect_ActionPerformed(event);
	    }
	});

	miDither.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent event) {
		miDither_ItemStateChanged(event);
	    }
	});

	miRefresh.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miRefresh_ActionPerformed(event);
	    }
	});

	/* Help menu */
	miAbout.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		miAbout_ActionPerformed(event);
	    }
	});

	/* Window listener */
  	this.addWindowListener(new WindowAdapter() {
	    // Closing the window exits at once, without the confirmation that Quit asks for.
	    public void windowClosing(WindowEvent event) {
		thisWindowClosing(event);
	    }
  	});

	/* Miscelaneous */
	openFileDialog = new FileDialog(this);
	// LOAD mode lets the user pick an existing file to read.
	openFileDialog.setMode(FileDialog.LOAD);
	openFileDialog.setTitle("Open");

	xmsgNode = new XmsgNode(this);
    }

    public void thisWindowClosing(WindowEvent event) {
	// Hides and releases the window before ending the JVM with status 0.
	this.setVisible(false);
	this.dispose();
	System.exit(0);
    }

    /* File menu */
    void miOpen_ActionPerformed(ActionEvent event) {
	/* get user's input */
	openFileDialog.setVisible(true);
	// setVisible(true) on the modal dialog blocks until the user picks or cancels, so these lines
	// run only afterwards; on cancel getDirectory and getFile return null.
	openFileDialog.setVisible(false);
	String directory = openFileDialog.getDirectory();
	String filename  = openFileDialog.getFile();
	System.out.println(getClass().getName() + ".open: directory: " + 
			   directory);
	System.out.println(getClass().getName() + ".open: filename: " + 
			   filename);

	/* construct stream */
	if ((directory != null) && (filename != null)) {
	    // Requiring both parts skips the cancelled case; the path is the plain concatenation of
	    // directory and file name.
	    try {
		is = new FileInputStream(directory + filename);
		xmsgNode.setInputStream(is);
	    } catch (FileNotFoundException e) {
		// The constructor threw before any assignment, so neither is nor the node's stream
		// changes; the error is only printed.
		System.out.println(e);
	    }
	}
    }

    void miFaster_ActionPerformed(ActionEvent event) {
	// Example: sleep 200 becomes 100, then 0, and stays 0 on further clicks.
	sleep = Math.max(sleep - 100, 0);
	System.out.println(getClass().getName() + ".faster: sleep: " + sleep);
    }

    void miSlower_ActionPerformed(ActionEvent event) {
	// No upper bound: each click adds another 100 ms to the pause in process.
	sleep += 100;
    }

    void miClose_ActionPerformed(ActionEvent event) {
	// Passing null detaches the current stream from the node.
	xmsgNode.setInputStream(null);
    }

    void miLow_ActionPerformed(ActionEvent event) {
	Status.setVerbosityLow();
    }

    void miMedium_ActionPerformed(ActionEvent event) {
	Status.setVerbosityMedium();
    }

    void miHigh_ActionPerformed(ActionEvent event) {
	Status.setVerbosityHigh();
    }

    void miDebug_ActionPerformed(ActionEvent event) {
	Status.setVerbosityDebug();
    }

    void miQuit_ActionPerformed(ActionEvent event) {
	QuitDialog quitDialog = new QuitDialog(this, "PitDecoder");
	// Exits only when the dialog reports that the user wants to quit; otherwise the window stays
	// open.
	boolean answer = quitDialog.wantsToQuit();
	if (answer)
	    System.exit(0);
    }

    /* Color menu */
    void miNcolors0_ActionPerformed(ActionEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	// The color count is a power of two, from 1 for miNcolors0 up to 256 for miNcolors8; update
	// re-renders with the new setting.
	pitImageProducer.setNcolors(1);
	pitImageProducer.update();
    }

    void miNcolors1_ActionPerformed(ActionEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	pitImageProducer.setNcolors(2);
	pitImageProducer.update();
    }

    void miNcolors2_ActionPerformed(ActionEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	pitImageProducer.setNcolors(4);
	pitImageProducer.update();
    }

    void miNcolors3_ActionPerformed(ActionEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	pitImageProducer.setNcolors(8);
	pitImageProducer.update();
    }

    void miNcolors4_ActionPerformed(ActionEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	pitImageProducer.setNcolors(16);
	pitImageProducer.update();
    }

    void miNcolors5_ActionPerformed(ActionEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	pitImageProducer.setNcolors(32);
	pitImageProducer.update();
    }

    void miNcolors6_ActionPerformed(ActionEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	pitImageProducer.setNcolors(64);
	pitImageProducer.update();
    }

    void miNcolors7_ActionPerformed(ActionEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	pitImageProducer.setNcolors(128);
	pitImageProducer.update();
    }

    void miNcolors8_ActionPerformed(ActionEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	pitImageProducer.setNcolors(256);
	pitImageProducer.update();
    }

    void miStatic_ActionPerformed(ActionEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	// Quantizer codes follow the item labels: 0 Static, 1 Histogram, 2 Heckbert, 3 Direct.
	pitImageProducer.setQuantizer(0);
	pitImageProducer.update();
    }

    void miHistogram_ActionPerformed(ActionEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	pitImageProducer.setQuantizer(1);
	pitImageProducer.update();
    }

    void miHeckbert_ActionPerformed(ActionEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	pitImageProducer.setQuantizer(2);
	pitImageProducer.update();
    }

    void miDirect_ActionPerformed(ActionEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	pitImageProducer.setQuantizer(3);
	pitImageProducer.update();
    }

    public void miDither_ItemStateChanged(ItemEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	// SELECTED turns dithering on, any other change turns it off, and the image is rebuilt either
	// way.
	if (event.getStateChange() == ItemEvent.SELECTED)
	    pitImageProducer.setDither(true);
	else
	    pitImageProducer.setDither(false);
	pitImageProducer.update();
    }

    void miRefresh_ActionPerformed(ActionEvent event) {
	System.out.println(getClass().getName() + ": " + event);
	// Re-renders with the settings unchanged.
	pitImageProducer.update();
    }

    /* Help menu */
    void miAbout_ActionPerformed(ActionEvent event) {
    }

    /* Xmsg interface */
    public boolean process(Xmsg xmsg) {
	boolean foo;

	// The result of pitClient is held and returned unchanged after the pause.
	foo = pitClient.process(xmsg);
	
	// Gives other threads a chance to run between messages even when no pause is set.
	Thread.yield();
	// With sleep above 0 each message is followed by that many milliseconds of delay, e.g. 300
	// after three Slower clicks from the start.
	if (sleep > 0)
	    try {
		Thread.sleep(sleep);
	    } catch (InterruptedException e) {
		// An interruption only cuts the pause short; the message result is still returned.
		System.out.println(e);
	    }

	return foo;
    }

    public static void main(String[] args) {
	System.out.println("PitDecoder: starting...");
	PitDecoder pitDecoder = new PitDecoder("PIT Decoder");
	// pack sizes the frame to the preferred size of its contents before it is shown.
	pitDecoder.pack();
	pitDecoder.setVisible(true);
	System.out.println("size "+pitDecoder.getSize());
    }
}
