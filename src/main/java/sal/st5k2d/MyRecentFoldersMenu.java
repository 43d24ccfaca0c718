package sal.st5k2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Simple menu items to manage list of recently used files or folders
 */

public abstract class MyRecentFoldersMenu extends JMenu {

	private static final long serialVersionUID = 1L;
	
	// handles the backup store, loading/saving the list, no menu items
	protected MyRecentFolders myRecentFolders;


	public MyRecentFoldersMenu() {
		this("Recent Folders");
	}

	public MyRecentFoldersMenu(String myListName) {
		super(myListName);
		// Loads the folder list before buildMenu reads it.
		myRecentFolders = new MyRecentFolders(myListName);
		setMnemonic('R');
		buildMenu();
	}

	// Add a file path to the file history
	
	public void addFileToFileHistory(String filePath) {
		// MyRecentFolders holds no menu items, so each change is followed by buildMenu.
		myRecentFolders.addFileToFileHistory(filePath);
		buildMenu();  // rebuild the menu itself
	}

	public String getMostRecent() {
		return myRecentFolders.getEntry(0);
	}

	// clear file history + persistent store
	public void clearFileHistory() {
		myRecentFolders.clearFileHistory();
		buildMenu();  // rebuild the menu itself
	}
	
	// Build the menu
	public void buildMenu() {
		// Old items are removed first so rebuilding does not duplicate them.
		removeAll();
		for (int i = 0; i < (myRecentFolders.getFileHistorySize() ); i++) {
			JMenuItem menuItem = new JMenuItem();

			String filePath = myRecentFolders.getEntry(i);
			File file = new File( filePath);
			// Entries here are directories, and File.length is unspecified for a directory, so the
			// seconds shown depend on the platform.
			int nbytes = (int) file.length() ;
			int nmsgs = nbytes/256 ;
			int dt = nmsgs/10  ; // 10 msg/second


			menuItem.setText( filePath);
			menuItem.setVisible(true);
			menuItem.setToolTipText("Open this file for playback: about "+dt+" seconds") ;
			// The path is the action command, so each listener passes its own folder to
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
		if (myRecentFolders.getFileHistorySize() > 0) {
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
