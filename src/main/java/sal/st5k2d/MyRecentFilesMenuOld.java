package sal.st5k2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Simple menu items to manage list of recently used files or folders
 */

public abstract class MyRecentFilesMenuOld extends JMenu {

	private static final long serialVersionUID = 1L;
	
	private static final int DEFAULT_MAX_SIZE = 8;
	protected String name ;

	/**
	 * Same list rules as MyRecentFiles: newest at index 0, capped, saved to name + ".txt". This
	 * class holds the list itself and rebuilds the menu after each add, clear or resize, and after
	 * loading.
	 */
	private List fileHistory = null;
	private int  fileHistoryMaxSize = DEFAULT_MAX_SIZE;

	public MyRecentFilesMenuOld() {
		this("Recent Files");
	}

	public MyRecentFilesMenuOld(String name) {
		super(name);
		this.name = name;
		setMnemonic('R');
		fileHistory = new ArrayList();
		// Each loaded line goes through addFileToFileHistory, which saves and rebuilds the menu
		// once per line. An overridden isUseful also runs before subclass fields are set.
		loadFileHistory(name + ".txt");
	}

	// Defines the number of entries in the "Recent Files" menu
	public void setFileHistorySize(int size) {
		// The trimmed list is not saved until the next add or clear rewrites the file.
		fileHistoryMaxSize = size;
		while (fileHistory.size() > fileHistoryMaxSize) {
			fileHistory.remove(fileHistory.size() - 1);
		}
		buildMenu();
	}

	// check to see if this is file or folder appropriate for subclass
	public boolean isUseful(String filePath) {
		boolean answer = false ;
		File file = new File(filePath);	
		// does this file now exist, and is readable?
		if (file.exists() && file.isFile() && file.canRead()) {
			answer = true;
		}
		return answer;
	}

	// ----------------------------------------------------------------------
	// add a file path to the file history + persistant store

	public void addFileToFileHistory(String filePath) {

		int index = fileHistory.indexOf(filePath);
		if (index > -1) {
			Object temp = fileHistory.remove(index);
			fileHistory.add(0, temp);  // promote to top of stack
		} else {
			fileHistory.add(0, filePath);
		}

		// One entry is added per call, so one removal keeps the limit.
		if (fileHistory.size() > fileHistoryMaxSize) {
			fileHistory.remove(fileHistory.size() - 1);
		}

		saveFileHistory(name + ".txt");
		buildMenu();

	}

	// -----------------------------------------------------------------------
	// clear file history + persistant store
	public void clearFileHistory() {
		fileHistory.clear();
		saveFileHistory(name + ".txt");
		buildMenu();
	}

	// -----------------------------------------------------------------------
	// Save the current file history to a text file

	public void saveFileHistory(String fileName) {
		try {
			FileWriter writer = new FileWriter(new File(fileName));
			// Loading pushes each line to the top, so writing oldest first restores the order.
			int n = fileHistory.size();

			for (int i = n-1; i >= 0 ; i--) { // so oldest saved first
				writer.write((String) fileHistory.get( i));
				writer.write("\n");
			}
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// -----------------------------------------------------------------------
	// Load the file history from a text file

	public void loadFileHistory(String fileName) {

		String filePath;
		// A missing file is expected on first use. Any read error also stops loading silently and
		// skips the buildMenu below.
		try {
			FileReader fr = new FileReader(fileName);
			BufferedReader br = new BufferedReader(fr);

			while ((filePath = br.readLine()) != null) {
				if (isUseful(filePath)) { // check to see if this is file or folder appropriate for subclass
					addFileToFileHistory(filePath);
				} else {
					System.out.println("Recent file/folder " + filePath + " not on this computer");
				}
			}
			br.close();
			buildMenu();

		} catch (Exception e){ } // ok if not yet existing 

	}


	// Build the menu
	public void buildMenu() {
		// Old items are removed first so rebuilding does not duplicate them.
		removeAll();
		for (int i = 0; i < (fileHistory.size() ); i++) {
			JMenuItem menuItem = new JMenuItem();

			String filePath = (String) fileHistory.get(i);
			File file = new File( filePath);
			// The estimate assumes 256 bytes per message at 10 per second: 51200 bytes shows about
			// 20 seconds. A missing file shows 0.
			int nbytes = (int) file.length() ;
			int nmsgs = nbytes/256 ;
			int dt = nmsgs/10  ; // 10 msg/second


			menuItem.setText( filePath);
			menuItem.setVisible(true);
			menuItem.setToolTipText("Open this file for playback: about "+dt+" seconds") ;
			// The path is the action command, so the listener passes its own entry to
			// onSelectFile.
			menuItem.setActionCommand( filePath);
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					onSelectFile(actionEvent.getActionCommand());
				}
			});
			add(menuItem); 

		}

		// Add a separator and "Clear Menu" item if there are history entries.
		if (fileHistory.size() > 0) {
			addSeparator();
			JMenuItem clearMenu = new JMenuItem("Clear Menu");
			clearMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					clearFileHistory();
				}
			});
			add(clearMenu);
		}
		
	}

	public abstract void onSelectFile(String filePath);
	
}
