/*
 * Puts a St5k2TrackBox2Panel in a scrolling window and passes St5k2Data on to it. Data events
 * become refresh calls on the panel, and property listeners added to the frame are registered on
 * the panel instead.
 */
package sal.st5k2d;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class St5k2TrackBox2Frame extends JFrame implements PropertyChangeListener {
   private static final long serialVersionUID = 1L;
   private final St5k2TrackBox2Panel st5k2TrackBox2Panel = new St5k2TrackBox2Panel();
   
   public St5k2TrackBox2Frame(String title) {
      setTitle(title);
      final JScrollPane sp = new JScrollPane(st5k2TrackBox2Panel);
      getContentPane().add(sp);
      pack();

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        thisWindowClosing(e);
      }
    });

   }

  public void setTheme(Color fg, Color bg) {
    St5k2Themes.setTheme(st5k2TrackBox2Panel, fg, bg);
  }

  /**
   * Closing only hides the frame, so it can be shown again with its contents kept.
   */
  void thisWindowClosing(WindowEvent e) {
    setVisible(false);
  }

   /**
    * Overrides JFrame's version, so listeners receive the panel's property changes rather than the
    * frame's.
    */
   public void addPropertyChangeListener(PropertyChangeListener pcl) {
      st5k2TrackBox2Panel.addPropertyChangeListener(pcl);
   }
   
   public void removePropertyChangeListener(PropertyChangeListener pcl) {
      st5k2TrackBox2Panel.removePropertyChangeListener(pcl);
   }
   
   /**
    * Both data property names lead to the same refresh; other names are ignored.
    */
   public void propertyChange(PropertyChangeEvent event) {
      String name = event.getPropertyName();
      if (name.equals("st5k2data-mkii")) {
         refresh((St5k2Data)event.getNewValue());
      } else if (name.equals("st5k2data-mkiid")) {
         refresh((St5k2Data)event.getNewValue());
      }
   }
   
   public void refresh(St5k2Data st5k2Data) {
      st5k2TrackBox2Panel.refresh(st5k2Data);
   }
}
