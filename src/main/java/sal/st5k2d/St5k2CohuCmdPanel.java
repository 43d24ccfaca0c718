/*
 * Builds a one-column stack of eight buttons, each of which pops up its own St5k2KeypadFrame at
 * the panel's top-left corner on screen. Three frames are built from a name and the number 25. The
 * other five are built from two vectors, one of display labels and one of argument strings, that
 * list the settings offered. Commands do not pass through this panel. A listener given to
 * addPropertyChangeListener is registered on the panel's own PropertyChangeSupport and on all
 * eight frames, so it hears fireCommand and whatever the frames fire. refresh ignores its data, so
 * this panel shows no device state.
 */
package sal.st5k2d;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.util.PropertyChangeProducer;

/** St5k2d CohuCmdPanel class.
 *
 */
public class St5k2CohuCmdPanel extends JPanel implements PropertyChangeProducer {
    private static final long serialVersionUID = 1L;

    /** The Border. */
    private static final TitledBorder border = 
	BorderFactory.createTitledBorder("Selection Commands");

    /** A KeypadFrame used to enter the tracker ID. */
    private final St5k2KeypadFrame trackerFrame = 
	new St5k2KeypadFrame("Tracker ID", "tracker", 25);

    /** The tracker ID button. */
    private final JButton trackerButton =
	new JButton("Select Tracker ID");

    /** A KeypadFrame used to enter the head number. */
    private final St5k2KeypadFrame headFrame = 
	new St5k2KeypadFrame("Head", "head", 25);

    /** The head button. */
    private final JButton headButton =
	new JButton("Select Head");

    /** A KeypadFrame used to enter the base number. */
    private final St5k2KeypadFrame baseFrame = 
	new St5k2KeypadFrame("Base", "base", 25);

    /** The base button. */
    private final JButton baseButton =
	new JButton("Select Base");

    /** A KeypadFrame used to select the electronic shutter setting. */
    private final St5k2KeypadFrame shutterFrame;

    /** The shutter button. */
    private final JButton shutterButton =
	new JButton("Select Shutter");

    /** A KeypadFrame used to select the exposure (frame count). */
    private final St5k2KeypadFrame framesFrame;

    /** The frames button. */
    private final JButton framesButton =
	new JButton("Select Exposure");

    /** A KeypadFrame used to select the CCD gain. */
    private final St5k2KeypadFrame gainFrame;

    /** The gain button. */
    private final JButton gainButton =
	new JButton("Select Gain");

    /** A KeypadFrame used to select the blob size. */
    private final St5k2KeypadFrame blobsizeFrame;

    /** The blobsize button. */
    private final JButton blobsizeButton =
	new JButton("Select Blob Size");

    /** A KeypadFrame used to select the blob flux. */
    private final St5k2KeypadFrame blobfluxFrame;

    /** The blobflux button. */
    private final JButton blobfluxButton =
	new JButton("Select Blob Flux");

    /** The constructor. */
    public St5k2CohuCmdPanel() {
	// Set the border.
	setBorder(border);

	// Set Tool Tips.
	trackerButton.setToolTipText("Assigns a tracker ID. Use any way you like.");
	headButton.setToolTipText("Which sensor head are you using?");
	baseButton.setToolTipText("Which controller are you using?");
	shutterButton.setToolTipText("Sets the electronic shutter");
	framesButton.setToolTipText("Sets the image frame and tracking rate");
	gainButton.setToolTipText("Sets the readout gain on the CCD board");
	blobsizeButton.setToolTipText("Track a blob this big");
	blobfluxButton.setToolTipText("Stop tracking a blob fainter than this");

	// Setup the shutter frame.
	Vector labels = new Vector();
	// The shutter labels and the args vector below are built in step. The label at each index goes
	// with the argument at the same index, so "1/500 s" is at index 3 in both lists and pairs with
	// "3". Adding or reordering a setting means editing both lists together.
	labels.add("Shutter Off"); // 0
	labels.add("1/125 s");     // 1
	labels.add("1/250 s");     // 2
	labels.add("1/500 s");     // 3
	labels.add("1/1000 s");    // 4
	labels.add("1/2000 s");    // 5
	labels.add("1/4000 s");    // 6
	labels.add("1/10000 s");   // 7

	// Each argument here equals its own index, 0 through 7, and 0 goes with "Shutter Off".
	Vector args = new Vector();
	args.add("0");
	args.add("1");
	args.add("2");
	args.add("3");
	args.add("4");
	args.add("5");
	args.add("6");
	args.add("7");

	shutterFrame = new St5k2KeypadFrame("Shutter", "shutter", labels, args);

	// Setup the frames frame.
	Vector labels1 = new Vector();
	// The twelve exposure labels pair by index with the frame counts in args1.
	labels1.add("0.10 s (10 Hz)");// 1
	labels1.add("0.20 s (5 Hz)"); // 2
	labels1.add("0.33 s (3 Hz)"); // 3
	labels1.add("0.50 s (2 Hz)"); // 4
	labels1.add("1.00 s (1 Hz)"); // 5
	labels1.add("2 s");           // 6
	labels1.add("3 s");           // 7
	labels1.add("4 s");           // 8
	labels1.add("5 s");           // 9
	labels1.add("6 s");           // 10
	labels1.add("7 s");           // 11
	labels1.add("8 s");           // 12

	// The counts scale at 30 per second of exposure, as the labels show. Index 0 pairs 3 with 0.10
	// s (10 Hz), index 4 pairs 30 with 1.00 s, and index 11 pairs 240 with 8 s.
	Vector args1 = new Vector();
	args1.add("3");
	args1.add("6");
	args1.add("10");
	args1.add("15");
	args1.add("30");
	args1.add("60");
	args1.add("90");
	args1.add("120");
	args1.add("150");
	args1.add("180");
	args1.add("210");
	args1.add("240");

	framesFrame = new St5k2KeypadFrame("Exposure", "frames", labels1, args1);

	// Setup the gain frame.
	Vector labels2 = new Vector();
	// The argument rises as gain falls: High pairs with "0", Medium with "125" and Low with "250".
	// This matches the status panel's tooltip that 0 means High.
	labels2.add("High Gain");
	labels2.add("Medium Gain");
	labels2.add("Low Gain");

	Vector args2 = new Vector();
	args2.add("0");
	args2.add("125");
	args2.add("250");

	gainFrame = new St5k2KeypadFrame("CCD Gain", "gain", labels2, args2);


	// Setup the blobsize frame.
	Vector labels3 = new Vector();
	// Blob size offers nine choices in steps of 7, from 7 to 63. Each label is the same text as
	// its argument, so the value sent is exactly what is shown.
	labels3.add("7"); // 0
	labels3.add("14"); // 1
	labels3.add("21");
	labels3.add("28");
	labels3.add("35");
	labels3.add("42");
	labels3.add("49");
	labels3.add("56");
	labels3.add("63"); // 8

	Vector args3 = new Vector();
	args3.add("7"); // 0
	args3.add("14"); // 1
	args3.add("21");
	args3.add("28");
	args3.add("35");
	args3.add("42");
	args3.add("49");
	args3.add("56");
	args3.add("63"); // 8

	blobsizeFrame = new St5k2KeypadFrame("Blob Size", "blobsize", labels3, args3);

	// Setup the blobflux frame.
	Vector labels4 = new Vector();
	// Blob flux offers ten choices: 500 to 1000 in steps of 100, then 2000 to 5000 in steps of
	// 1000. As with blob size, each label repeats its argument.
	labels4.add("500"); // 0
	labels4.add("600"); // 1
	labels4.add("700");
	labels4.add("800");
	labels4.add("900");
	labels4.add("1000");
	labels4.add("2000");
	labels4.add("3000");
	labels4.add("4000");
	labels4.add("5000");

	Vector args4 = new Vector();
	args4.add("500"); // 0
	args4.add("600"); // 1
	args4.add("700");
	args4.add("800");
	args4.add("900");
	args4.add("1000");
	args4.add("2000");
	args4.add("3000");
	args4.add("4000");
	args4.add("5000");

	blobfluxFrame = new St5k2KeypadFrame("Blob Flux", "blobflux", labels4, args4);

	// Stack up the buttons.
	setLayout(new GridLayout(0, 1));
	// GridLayout(0, 1) means one column with as many rows as components, so the buttons appear top
	// to bottom in the order they are added here.
	add(trackerButton);
	add(headButton);
	add(baseButton);
	add(shutterButton);
	add(framesButton);
	add(gainButton);
	add(blobsizeButton);
	add(blobfluxButton);

	// Add listeners.
	trackerButton.addActionListener(
				new ActionListener() {
					// Each anonymous listener only forwards the event to the matching public
					// handler below. A handler can therefore also be called directly to pop up its
					// frame.
					public void actionPerformed(ActionEvent event) {
						trackerButtonActionPerformed(event);
					}
				});

	headButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						headButtonActionPerformed(event);
					}
				});

	baseButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						baseButtonActionPerformed(event);
					}
				});

	shutterButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						shutterButtonActionPerformed(event);
					}
				});

	framesButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						framesButtonActionPerformed(event);
					}
				});

	gainButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						gainButtonActionPerformed(event);
					}
				});

	blobsizeButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						blobsizeButtonActionPerformed(event);
					}
				});

	blobfluxButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						blobfluxButtonActionPerformed(event);
					}
				});
    }

    /** Pop up tracker ID frame. */
    public void trackerButtonActionPerformed(ActionEvent event) {
	// The frame's top-left corner is put on the panel's top-left corner on screen, so the keypad
	// opens over this panel. getLocationOnScreen needs the panel to be showing, which holds
	// whenever a visible button is pressed. If the frame is already open, it stays open and moves
	// back to this spot.
	Point p = getLocationOnScreen();
	trackerFrame.setLocation(p.x, p.y);
	trackerFrame.setVisible(true);
    }

    /** Pop up head frame. */
    public void headButtonActionPerformed(ActionEvent event) {
	Point p = getLocationOnScreen();
	headFrame.setLocation(p.x, p.y);
	headFrame.setVisible(true);
    }

    /** Pop up base frame. */
    public void baseButtonActionPerformed(ActionEvent event) {
	Point p = getLocationOnScreen();
	baseFrame.setLocation(p.x, p.y);
	baseFrame.setVisible(true);
    }

    /** Pop up shutter frame. */
    public void shutterButtonActionPerformed(ActionEvent event) {
	Point p = getLocationOnScreen();
	shutterFrame.setLocation(p.x, p.y);
	shutterFrame.setVisible(true);
    }

    /** Pop up frames frame. */
    public void framesButtonActionPerformed(ActionEvent event) {
	Point p = getLocationOnScreen();
	framesFrame.setLocation(p.x, p.y);
	framesFrame.setVisible(true);
    }

    /** Pop up gain frame. */
    public void gainButtonActionPerformed(ActionEvent event) {
	Point p = getLocationOnScreen();
	gainFrame.setLocation(p.x, p.y);
	gainFrame.setVisible(true);
    }

    /** Pop up blobsize frame. */
    public void blobsizeButtonActionPerformed(ActionEvent event) {
	Point p = getLocationOnScreen();
	blobsizeFrame.setLocation(p.x, p.y);
	blobsizeFrame.setVisible(true);
    }

    /** Pop up blobflux frame. */
    public void blobfluxButtonActionPerformed(ActionEvent event) {
	Point p = getLocationOnScreen();
	blobfluxFrame.setLocation(p.x, p.y);
	blobfluxFrame.setVisible(true);
    }

    //so components' commands can be fired.
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /** Add a listener for commands. */
    public void addPropertyChangeListener(PropertyChangeListener pcl){
	// The listener is added to the panel's own support first, so it receives fireCommand events.
	// It is then added to each of the eight frames, so one call covers every command source on
	// this panel. PropertyChangeSupport keeps duplicates, so adding the same listener twice makes
	// fireCommand notify it twice.
	changes.addPropertyChangeListener(pcl);

	trackerFrame.addPropertyChangeListener(pcl);
	headFrame.addPropertyChangeListener(pcl);
	baseFrame.addPropertyChangeListener(pcl);
	shutterFrame.addPropertyChangeListener(pcl);
	framesFrame.addPropertyChangeListener(pcl);
	gainFrame.addPropertyChangeListener(pcl);
	blobsizeFrame.addPropertyChangeListener(pcl);
	blobfluxFrame.addPropertyChangeListener(pcl);
    }

    /** Remove a listener for commands. */
    public void removePropertyChangeListener(PropertyChangeListener pcl){
	// Removal mirrors registration across the same nine sources. On the panel's own support, each
	// call removes one registration of the listener.
	changes.removePropertyChangeListener(pcl);

	trackerFrame.removePropertyChangeListener(pcl);
	headFrame.removePropertyChangeListener(pcl);
	baseFrame.removePropertyChangeListener(pcl);
	shutterFrame.removePropertyChangeListener(pcl);
	framesFrame.removePropertyChangeListener(pcl);
	gainFrame.removePropertyChangeListener(pcl);
	blobsizeFrame.removePropertyChangeListener(pcl);
	blobfluxFrame.removePropertyChangeListener(pcl);
    }

    /** Fire a command. */
    public void fireCommand(String cmd){
	// Because the old value is null, PropertyChangeSupport never suppresses the event, so sending
	// the same cmd twice notifies listeners twice. The property name is always "command" and cmd
	// is passed as the new value.
	changes.firePropertyChange("command",null,cmd);
    }

    /** Does nothing. */
    public void refresh(St5k2Data st5k2Data) {
    }

    /** Test the class */
    public static void main(String[] args) {
	// The panel is built in a bare JFrame with no listener attached, so no command reaches any
	// listener here.
	St5k2CohuCmdPanel p = new St5k2CohuCmdPanel();

	JFrame f = new JFrame(p.getClass().getName());
	f.getContentPane().add(p);
	f.pack();
	f.setVisible(true);

	// pack has already sized the frame to the panel's preferred size, so this prints the space the
	// button column needs.
	System.out.println("frame size " + f.getSize());
    }

}
