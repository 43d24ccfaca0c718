/*
 * Accepts directories, and files whose text after the last dot matches an added extension. Case is
 * ignored on both sides, because extensions are lowercased when added and file suffixes are
 * lowercased when tested.
 */
package sal.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files whose extension was added.
 */
public class ExampleFileFilter extends FileFilter {

  private final List<String> extensions = new ArrayList<>();
  private String description = "";

  public void addExtension(String extension) {
    extensions.add(extension.toLowerCase());
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public boolean accept(File file) {
    if (file.isDirectory()) {
      return true;
    }
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    // dot > 0 rejects names with no dot and names that begin with one, so ".png" is not taken as
    // having the extension png, while "a.PNG" passes once "png" or "PNG" has been added.
    return dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
  }
}
