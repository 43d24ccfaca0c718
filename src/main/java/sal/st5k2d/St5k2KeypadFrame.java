package sal.st5k2d;

import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * The St5k2KeypadFrame class wraps the St5k2KeypadPanel class into a JFrame.
 */

public class St5k2KeypadFrame extends JFrame
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * The wrapped keypad panel.
     */
    private final St5k2KeypadPanel st5k2KeypadPanel;


    /**
     * The St5k2KeypadFrame constructor.
     * @param count The number of button to put on the keypad.
     */

    public St5k2KeypadFrame(String name, String cmd, int count)
    {
      // The frame passes itself as the parent, so pressing any key fires the command and then
      // hides this frame.
      st5k2KeypadPanel = new St5k2KeypadPanel(this, name, cmd, count);
      getContentPane().add(st5k2KeypadPanel);
      // pack sizes the frame to the keypad but does not make it visible.
      this.pack();
    }


    /**
     * The St5k2KeypadFrame constructor with labels and args specified for
     * each button.
     */

    public St5k2KeypadFrame(String name, String cmd, Vector labels, Vector args)
    {
      // Only the first min(labels.size(), args.size()) entries become buttons.
      st5k2KeypadPanel = new St5k2KeypadPanel(this, name, cmd, labels, args);
      getContentPane().add(st5k2KeypadPanel);
      this.pack();
    }


    /**
     * Adds a PropertyChangeListener to the listener list.
     * @param pcl The PropertyChangeListener to be added
     */

    public void addPropertyChangeListener(PropertyChangeListener pcl)
    { st5k2KeypadPanel.addPropertyChangeListener(pcl); }


    /**
     * Removes a PropertyChangeListener from the listener list.
     * @param pcl The PropertyChangeListener to be removed
     */

    public void removePropertyChangeListener(PropertyChangeListener pcl)
    { st5k2KeypadPanel.removePropertyChangeListener(pcl); }
}
