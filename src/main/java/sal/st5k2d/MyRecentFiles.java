package sal.st5k2d;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Very simple generic tool to manage a list of recently used files or folders
 */


public class MyRecentFiles {

	private static final int DEFAULT_MAX_SIZE = 8;
	protected String myListName;

	/**
	 * The most recent entry is at index 0, with at most fileHistoryMaxSize entries. The list is
	 * saved to myListName + ".txt", relative to the working directory.
	 */
	private List myList = null;
	private int  fileHistoryMaxSize = DEFAULT_MAX_SIZE;
	

	public MyRecentFiles() {
		this("Recent Files");
	}

	public MyRecentFiles(String myListName) {
		this.myListName = myListName;
		myList = new ArrayList();
		// Loading re-adds each line through addFileToFileHistory, so a subclass isUseful runs here
		// before that subclass's constructor body. The file is also rewritten once per line.
		loadFileHistory(myListName + ".txt");
	}

	// Defines the number of entries in the "Recent Files" menu
	public void setFileHistorySize(int size) {
		fileHistoryMaxSize = size;
		// A size of 0 empties the list; entries are dropped from the end, the oldest first.
		while (myList.size() > fileHistoryMaxSize) {
			myList.remove(myList.size() - 1);
		}
	}

	/**
	 * This is the current entry count, not the limit.
	 */
	public int getFileHistorySize() {
		return myList.size();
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

		// Matching uses String.equals, so different spellings of one path stay separate entries.
		int index = myList.indexOf(filePath);
		if (index > -1) {
			Object temp = myList.remove(index);
			myList.add(0, temp);  // promote to top of stack
		} else {
			myList.add(0, filePath);
		}

		// At most one entry is added per call, so one removal keeps the limit.
		if (myList.size() > fileHistoryMaxSize) {
			myList.remove(myList.size() - 1);
		}

		saveFileHistory(myListName + ".txt");

	}

	// -----------------------------------------------------------------------
	// clear file history + persistant store
	public void clearFileHistory() {
		myList.clear();
		saveFileHistory(myListName + ".txt");
	}

	// -----------------------------------------------------------------------
	// Save the current file history to a text file

	public void saveFileHistory(String fileName) {

		try {
			FileWriter writer = new FileWriter(new File(fileName));
			// Loading pushes each line to the top, so writing oldest first restores the order.
			int n = myList.size();

			for (int i = n-1; i >= 0 ; i--) { // so oldest saved first
				writer.write((String) myList.get( i));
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
		// A missing file, or any read error, ends loading silently and keeps what was read.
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

		} catch (Exception e){ } // ok if not yet existing 

	}
	
	public String getEntry(int ix) {
		String path = null;
		// An index past the end gives null; a negative index makes ArrayList.get throw.
		if (myList.size() > ix) {
			path = (String) myList.get(ix);
		}
		return path;
	}

	public void removeEntry(int ix) {
		if (myList.size() > ix) {
			myList.remove(ix);
		}
	}

	public String getMostRecent() {
		return getEntry(0);
	}
	
	// -----------------------------------------------------------------------
	// test
	
	public static void main(String[] args) {
		MyRecentFiles p = new MyRecentFiles();
		String path = p.getMostRecent();
		System.out.println("most recent file: " + path) ;
		
	}

}
