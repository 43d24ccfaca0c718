/*
 * Shows the acquisition panel in a scrolling window and forwards St5k2Data updates to it. As a
 * PropertyChangeListener, it refreshes the panel for either of two property names, each carrying a
 * St5k2Data as its new value.
 */
package sal.st5k2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class St5k2AcqFrame extends JFrame implements PropertyChangeListener {
  private static final long serialVersionUID = 1L;

  private final St5k2AcqPanel st5k2AcqPanel;
  
  public St5k2AcqFrame (String title) {

    super();
    st5k2AcqPanel = new St5k2AcqPanel();
    
    setTitle(title);
    
    JScrollPane sp = new JScrollPane(st5k2AcqPanel);

    getContentPane().add(sp);

    // fit the width to the panel, leaving room for the scroll bar
    pack();
    // pack lays out the panel first so its size is known. The frame is then made 32 pixels wider
    // than the panel and 512 high; for example, a 600-wide panel gives a 632 by 512 frame, with
    // scrolling for anything taller.
    Dimension size = st5k2AcqPanel.getSize();
    setSize(size.width+32, 512);

    addWindowListener(
        new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            thisWindowClosing(e);
          }
        });


  }

  public void setTheme(Color foreground, Color background) {
    St5k2Themes.setTheme(st5k2AcqPanel, foreground, background);
  }


  void thisWindowClosing(WindowEvent e) {
    setVisible(false);
  }

  public void propertyChange(PropertyChangeEvent event) {

    // Events with any other property name are ignored.
    if( event.getPropertyName().equals("st5k2data-mkii")) {
      refresh((St5k2Data)event.getNewValue());
    } else if( event.getPropertyName().equals("st5k2data-mkiid")) {
      refresh((St5k2Data)event.getNewValue());
    }
  }

  public void refresh(St5k2Data st5k2Data) {

    st5k2AcqPanel.refresh(st5k2Data);
  }

  public static void main(String args[]) {
    
    St5k2AcqFrame f = new St5k2AcqFrame("Test");
    f.setVisible(true);
    
    System.out.println("frame size " + f.getSize());
  }

}
