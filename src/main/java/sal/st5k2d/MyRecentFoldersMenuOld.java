/*
 * Offers only existing, readable directories as entries of a recent-files menu, with its own
 * default title and mnemonic.
 */
package sal.st5k2d;

import java.io.File;

public abstract class MyRecentFoldersMenuOld extends MyRecentFilesMenuOld {
  private static final long serialVersionUID = 1L;
  
    public MyRecentFoldersMenuOld() {
      this("Recent Folders");
    }

    public MyRecentFoldersMenuOld(String name) {
      super(name);
      setMnemonic('F');
    }

    /**
     * Returns true only when the path exists, is a directory and can be read.
     */
    @Override
    public boolean isUseful(String filePath) {
      boolean answer = false; 
      File file = new File(filePath);
      if(file.exists() && file.isDirectory() && file.canRead()) {
        answer = true;
      }
      return answer;
    }
}
