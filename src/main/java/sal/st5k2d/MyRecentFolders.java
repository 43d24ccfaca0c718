package sal.st5k2d;

import java.io.File;

/**
 * Very simple generic tool to manage a list of recently used folders
 */


public class MyRecentFolders extends MyRecentFiles {

	public MyRecentFolders() {
		this( "Recent Folders") ;
	}

	public MyRecentFolders(String myListName) {
		super(myListName);
	}

	// check to see if this is file or folder appropriate for subclass
 	public boolean isUseful(String filePath) { 
      		
		// Accepts only existing, readable directories. The superclass constructor calls this while
		// loading, so it must not depend on fields of this class.
		boolean answer = false ;
		File file = new File(filePath);
		// does this folder now exist, and is readable?
		if (file.exists() && file.isDirectory() && file.canRead()) {
			
			answer = true;
		}
		return answer;
	}
 	
 
  // test
 	
 	public static void main(String[] args) {
 		MyRecentFolders p = new MyRecentFolders();
 		String path = p.getMostRecent();
		System.out.println("most recent: " + path) ;

 		
 		
 	}

}
