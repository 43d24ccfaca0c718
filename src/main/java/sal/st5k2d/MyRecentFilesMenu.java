package sal.st5k2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Simple menu items to manage list of recently used files or folders
 */

public abstract class MyRecentFilesMenu extends JMenu {

	private static final long serialVersionUID = 1L;
	
	// handles the backup store, loading/saving the list, no menu items
	protected MyRecentFiles myRecentFiles;


	public MyRecentFilesMenu() {
		this("Recent Files");
	}

	public MyRecentFilesMenu(String myListName) {
		super(myListName);
		// The history is loaded here, before buildMenu reads it.
		myRecentFiles = new MyRecentFiles(myListName);
		setMnemonic('R');
		buildMenu();
	}

	// Add a file path to the file history
	
	public void addFileToFileHistory(String filePath) {
		// MyRecentFiles owns no menu items, so every change must be followed by buildMenu.
		myRecentFiles.addFileToFileHistory(filePath);
		buildMenu();  // rebuild the menu itself
	}

	public String getMostRecent() {
		return myRecentFiles.getEntry(0);
	}

	// clear file history + persistent store
	public void clearFileHistory() {
		myRecentFiles.clearFileHistory();
		buildMenu();  // rebuild the menu itself
	}
	
	// Build the menu
	public void buildMenu() {
		// Old items are removed first so rebuilding does not duplicate entries.
		removeAll();
		for (int i = 0; i < (myRecentFiles.getFileHistorySize() ); i++) {
			JMenuItem menuItem = new JMenuItem();

			String filePath = myRecentFiles.getEntry(i);
			File file = new File( filePath);
			// The estimate assumes 256 bytes per message at 10 per second: 51200 bytes gives 200
			// messages, about 20 seconds. A missing file has length 0 and shows 0.
			int nbytes = (int) file.length() ;
			int nmsgs = nbytes/256 ;
			int dt = nmsgs/10  ; // 10 msg/second


			menuItem.setText( filePath);
			menuItem.setVisible(true);
			menuItem.setToolTipText("Open this file for playback: about "+dt+" seconds") ;
			// The path travels as the action command, so each listener reports its own entry.
			menuItem.setActionCommand( filePath);
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					onSelectFile(actionEvent.getActionCommand());
				}
			});
			add(menuItem);

		}

		// Add a separator and "Clear Menu" item if there are history entries.
		if (myRecentFiles.getFileHistorySize() > 0) {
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
