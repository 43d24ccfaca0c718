/*
 * Builds the about panel with a titled border. An image loaded from the classpath sits at the top,
 * and a scrollable text area in the centre is filled from an about.txt resource.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class St5k2AboutPanel extends JPanel {  
  private static final long serialVersionUID = 1L;
  
  private static final TitledBorder border = BorderFactory.createTitledBorder("About ST5000 GUI");
  private final String imageFileName = "/sal/st5k2d/st5000-128-trans.png";
  private final String aboutFileName = "/sal/st5k2d/about.txt";

  public St5k2AboutPanel() {

    setBorder(border);

    // image
    
    URL imageFileURL = getClass().getResource(imageFileName);
    // The image is looked up from the classpath root, because its name begins with a slash.
    ImageIcon imageIcon = new ImageIcon(imageFileURL);
    JLabel label = new JLabel("", imageIcon, JLabel.CENTER);
    label.setIcon(imageIcon);

    
    // text
    
    JTextArea textArea = new JTextArea();
    JScrollPane scrollPane = new JScrollPane(textArea);
    
    
    // layout
    
    setLayout(new BorderLayout());
    this.add(label, BorderLayout.NORTH);
    this.add(scrollPane, BorderLayout.CENTER);
    
    
    // read the about file into the text area
    
    try {
      
      InputStream is = getClass().getResourceAsStream(aboutFileName);
      Reader reader = new InputStreamReader(is);

      // Replaces the text area's content with the whole resource. Any failure while loading is
      // caught below and printed, and the panel is still built.
      textArea.read(reader, "about.txt");
      
      textArea.setCaretPosition(textArea.getDocument().getLength());
    }
    catch (Exception e) {
      System.out.println(getClass().getName() + ": event: " + e);
    }
        
    // Puts the caret after the last character; this runs whether or not the read succeeded.
    int dl = textArea.getDocument().getLength();
    textArea.setCaretPosition(dl);
  }

  public static void main(String args[]) {
    
    St5k2AboutPanel p = new St5k2AboutPanel();
    JFrame f = new JFrame(p.getClass().getName());

    System.out.println("frame size " + f.getSize());

    f.getContentPane().add(p);
    f.pack();
    f.setVisible(true);
  }
}
