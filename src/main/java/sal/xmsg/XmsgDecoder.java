package sal.xmsg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import sal.util.Format;

/**
 * Xmsg decoder application.
 * 
 */
public class XmsgDecoder extends JFrame implements XmsgConsumer {

	private static final long serialVersionUID = 7954670851683729283L;
	/**
	 * Node that reads, decodes and hands back each Xmsg; created and started in the constructor.
	 */
	private XmsgNode xmsgNode;
	/**
	 * Input file chosen with Open; null when no file is open.
	 */
	private InputStream is = null;
	/**
	 * Recording file chosen with Record; stays null until a save dialog is approved and the file
	 * opens.
	 */
	private OutputStream os = null;
	private int port = 8000;
	/**
	 * Delay in milliseconds after each processed message. Faster and Slower change it in steps of
	 * 1000, never below 0.
	 */
	private int sleep = 1000;
	private XmsgProducer xmsgProducer;

	// Menu items.

	JMenuBar mainMenuBar = new JMenuBar();
	JMenu fileMenu = new JMenu("File");
	JMenuItem miOpen = new JMenuItem("Open...");
	JCheckBoxMenuItem miRecord = new JCheckBoxMenuItem("Record...");
	JMenuItem miClose = new JMenuItem("Close");
	JMenuItem miQuit = new JMenuItem("Quit");
	JMenu sessionMenu = new JMenu("Session");
	JMenuItem miFaster = new JMenuItem("Faster");
	JMenuItem miSlower = new JMenuItem("Slower");
	JMenuItem miPause = new JMenuItem("Pause");
	JMenuItem miResume = new JMenuItem("Resume");
	JMenu helpMenu = new JMenu("Help");
	JMenuItem miAbout = new JMenuItem("About...");
	JTextArea textArea;

	/**
	 * Constructor.
	 * @param title
	 *            The title.
	 */
	public XmsgDecoder(String title) {
		setVisible(false);
		setTitle(title);
		setSize(640, 480);
		getContentPane().setLayout(new BorderLayout());
		textArea = new JTextArea();
		textArea.setEditable(false);
		getContentPane().add(new JScrollPane(textArea));

		// Implement the window listener.

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				XmsgDecoder_WindowClosing(e);
			}
		});

		// Construct the menus.

		setJMenuBar(mainMenuBar);
		mainMenuBar.add(fileMenu);
		mainMenuBar.add(sessionMenu);
		mainMenuBar.add(helpMenu);
		fileMenu.add(miOpen);
		fileMenu.add(miRecord);
		fileMenu.add(miClose);
		fileMenu.addSeparator();
		fileMenu.add(miQuit);
		sessionMenu.add(miFaster);
		sessionMenu.add(miSlower);
		sessionMenu.add(miPause);
		sessionMenu.add(miResume);
		helpMenu.add(miAbout);

		// Configure the menus.

		miOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
				ActionEvent.META_MASK));
		miClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				ActionEvent.META_MASK));
		miQuit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
				ActionEvent.META_MASK));
		miFaster.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
				ActionEvent.META_MASK));
		miSlower.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				ActionEvent.META_MASK));
		miPause.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
				ActionEvent.META_MASK));
		miResume.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
				ActionEvent.META_MASK));

		miOpen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miOpen_ActionPerformed(e);
			}
		});

		miRecord.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				miRecord_ItemStateChanged(e);
			}
		});

		miClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miClose_ActionPerformed(e);
			}
		});

		miQuit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miQuit_ActionPerformed(e);
			}
		});

		miFaster.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miFaster_ActionPerformed(e);
			}
		});

		miSlower.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miSlower_ActionPerformed(e);
			}
		});

		miPause.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miPause_ActionPerformed(e);
			}
		});

		miResume.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miResume_ActionPerformed(e);
			}
		});

		miAbout.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				miAbout_ActionPerformed(e);
			}
		});

		// Create and start the xmsg node.

		xmsgNode = new XmsgNode(port, this);
		// The node is started here, before main makes the frame visible.
		xmsgNode.start();
		// Recording starts unchecked; the item listener fires only when the state actually
		// changes.
		miRecord.setState(false);

	}

	/**
	 * Constructor.
	 */
	public XmsgDecoder() {
		this("XmsgDecoder");
	}

	/**
	 * Set a test driver for this application.
	 * 
	 * @param p
	 *            The test driver.
	 */
	public void setXmsgProducer(XmsgProducer p) {
		xmsgProducer = p;
	}

	// --------
	// Methods.
	// --------

	// Window listener methods.

	/**
	 * Window listener method.
	 * 
	 * @param xxx
	 *            The window event.
	 */
	final void XmsgDecoder_WindowClosing(WindowEvent xxx) {
		// Exiting ends the whole JVM, including the node's work, not just this window.
		setVisible(false);
		dispose();
		System.exit(0);
	}

	// Menu interface methods.

	/**
	 * Menu interface method.
	 * 
	 * @param xxx
	 *            The action event.
	 */
	private void miAbout_ActionPerformed(ActionEvent xxx) {
	}

	/**
	 * On cancel nothing changes. If the file cannot be opened, the error is printed and the node
	 * keeps its current input.
	 */
	private void miOpen_ActionPerformed(ActionEvent xxx) {

		// Create the file chooser component.

		JFileChooser fc = new JFileChooser();

		// Execute the Open Xmsg Data File dialog.

		int returnValue = fc.showOpenDialog(XmsgDecoder.this);

		// Handle the chosen file.

		if (returnValue == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			System.out.println(getClass().getName() + ": "
					+ "File" + ": " + file);
			System.out.println(getClass().getName() + ": "
					+ "File.name" + ": " + file.getName());
			System.out.println(getClass().getName() + ": "
					+ "File.length" + ": " + file.length());

			try {
				is = new FileInputStream(file);
				xmsgNode.setInputStream(is);
			} catch (FileNotFoundException e) {
				System.out.println(e);
			}

		}

	}

	/**
	 * Checking opens a save dialog with a suggested name. Cancelling it leaves the item checked
	 * with no output stream. Unchecking closes the stream only if one is open.
	 */
	private void miRecord_ItemStateChanged(ItemEvent xxx) {
		if (miRecord.getState()) {
			System.out.println("start");
			String filename = Format.fileName("jwp", "xmsg");
			System.out.println("trial file " + filename);
			JFileChooser fc = new JFileChooser();
			fc.setSelectedFile(new File(filename));
			int returnValue = fc.showSaveDialog(XmsgDecoder.this);
			if (returnValue == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				System.out.println("final file " + file);
				try {
					os = new FileOutputStream(file);
				} catch (IOException e) {
					System.out.println(e);
					// Keeps os null after a failed open so a later uncheck does not try to close
					// it.
					os = null;
				}
			}
		} else {
			System.out.println("stop");
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					System.out.println(e);
				}
				os = null;
			}
		}
	}

	private void miClose_ActionPerformed(ActionEvent xxx) {
		// Detaches the node from the input before closing it.
		xmsgNode.setInputStream(null);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				System.out.println(e);
			}
			is = null;
		}
	}

	private void miQuit_ActionPerformed(ActionEvent xxx) {
		System.exit(0);
	}

	/**
	 * Example: 2500 becomes 1500; 1000 or 500 becomes 0.
	 */
	private void miFaster_ActionPerformed(ActionEvent xxx) {
		if (sleep > 1000) {
			sleep = sleep - 1000;
		} else {
			sleep = 0;
		}
	}

	/**
	 * No upper bound; each click adds one second.
	 */
	private void miSlower_ActionPerformed(ActionEvent xxx) {
		sleep = sleep + 1000;
	}

	private void miPause_ActionPerformed(ActionEvent xxx) {
		System.out.println(getClass().getName() + ".miPause_ActionPerformed"
				+ ":");
		xmsgNode.suspend();
	}

	private void miResume_ActionPerformed(ActionEvent xxx) {
		xmsgNode.resume();
	}

	// Handle a new available Xmsg object.

	private XmsgEntropyCoders ecoders = new XmsgEntropyCoders();
	/**
	 * Sequence number shown with each message; it also counts messages processed so far.
	 */
	private int nmsgs = 0;
	/**
	 * Running total of the values returned by decode.
	 */
	private int nerrors = 0;

	/**
	 * Process a new available Xmsg object.
	 * 
	 * @param xmsg
	 *            The Xmsg object.
	 * @return True enables further Xmsg objects to be received, False disables
	 *         further Xmsg objects from being received.
	 */
	public boolean process(Xmsg xmsg) {
		textArea.append(new StringBuffer("XmsgDecoder: ").append(nmsgs)
				.append(" ").append(xmsg).append("\n").toString());

		// Write Xmsg to data file.
		xmsg.write(os);

		// Decode Xmsg.
		System.out.println(new StringBuffer("xmsg +entropy: ").append(nmsgs)
				.append(" ").append(xmsg).toString());
		// The decode result adds to the error total. A copy is decoded, so the node relays the
		// message as it was read.
		Xmsg decoded = new Xmsg(xmsg);
		nerrors += decoded.decode(ecoders);
		System.out.println(new StringBuffer("xmsg -entropy: ").append(nmsgs)
				.append(" ").append(decoded).toString());
		System.out.println(new StringBuffer("XmsgDecoder: nerrors ").append(
				nerrors).toString());

		try {
			// Paces display by blocking the caller for sleep milliseconds. An interrupt is only
			// printed, and the message is still counted.
			Thread.sleep(sleep);
		} catch (InterruptedException ie) {
			System.out.println(ie);
		}
		Thread.yield();
		nmsgs++;
		// Always true, so delivery of further messages is never stopped from here.
		return true;
	}

	/**
	 * This main method creates an instance of this application.
	 * 
	 * @param xxx
	 *            An array of (unused) command line arguments.
	 */
	public static void main(String xxx[]) {

		// Create an XmsgDecoder application.
		new XmsgDecoder().setVisible(true);

	}

}
