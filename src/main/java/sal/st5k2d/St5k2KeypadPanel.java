package sal.st5k2d;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.util.PropertyChangeProducer;

/**
 * The St5k2KeypadPanel is a keypad button panel.
 *
 */

public class St5k2KeypadPanel extends JPanel implements ActionListener,
	PropertyChangeProducer
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;


    /**
     * The buttons on the keypad.
     */

    private final JButton[] units;


    /**
     * The parent frame.
     */

    private JFrame parent = null;


    /**
     * The name of the keypad.
     */
    private String name = "Keypad";


    /**
     * The command for the button actions
     */
    private String cmd = "noop";


    /**
     * The number of button on the keypad.
     */
    private int count = 25;


    /**
     * The St5k2KeypadPanel constructor.
     * @param count The number of button to put on the keypad.
     */

    public St5k2KeypadPanel(JFrame parent, String name, String cmd, int count)
    {
      super();

    // Set the titled border.

      TitledBorder border
	= BorderFactory.createTitledBorder(name + " Commands");
      setBorder(border);

    // Save the parent and the button count.

      this.parent = parent;
      this.name = name;
      this.cmd = cmd;
      this.count = count;
      // A negative count throws NegativeArraySizeException here; a count of zero gives an empty
      // panel.
      units = new JButton[this.count];

    // Create the keypad.

      int ncols = 1;
      // Up to 12 buttons sit in one column; above that, the column count is sqrt(count) rounded to
      // nearest. For example, 17 gives 4.12 + 0.5, which truncates to 4 columns and 5 rows.
      if( count > 12 ) ncols = (int) (Math.sqrt(count) + 0.5);
      setLayout(new GridLayout(0,ncols));

      for(int i = 0; i < count; i ++) {
        units[i] = new JButton(Integer.toString(i));
	// The command has the form "<cmd> set <index>", for example "noop set 3".
	units[i].setActionCommand(this.cmd + " set " + i);
        // The buttons call keypadActionPerformed rather than actionPerformed, so each press also
        // hides the parent frame.
        units[i].addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event)
	    { keypadActionPerformed(event); };
	  });
        add(units[i]);
      }
    }

    /**
     * Entries beyond the shorter vector are ignored. Each label must be a String or the cast below
     * throws ClassCastException.
     */
    public St5k2KeypadPanel(JFrame parent,
      String name, String cmd, Vector labels, Vector args)
    {
      super();

    // Save the parent and the name, etc

      this.parent = parent;
      this.name = name;
      this.cmd = cmd;

    // Find the count as the smallest of the labels and args size.

      count = Math.min(labels.size(), args.size());

    // Set the panel titled border.

      TitledBorder title = BorderFactory.createTitledBorder(
	name + " Commands");
      setBorder(title);

    // Create the buttons.

      units = new JButton[count];

    // Create the keypad.

      int ncols = 1;
      if( count > 12 ) ncols = (int) (Math.sqrt(count) + 0.5);
      setLayout(new GridLayout(0,ncols));

      for(int i = 0; i < count; i ++) {
        units[i] = new JButton((String) labels.elementAt(i));
	// The argument is joined to the command by string concatenation, so any object is turned into
	// its text form, and a null becomes "null".
	units[i].setActionCommand(cmd + " set " + args.elementAt(i));
        units[i].addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event)
	    { keypadActionPerformed(event); };
	  });
        add(units[i]);
      }
    }

    /**
     * Keypad button event handler. Fires the button command and hides the
     * parent frame, if any.
     * @param event Action button event.
     */

    public void keypadActionPerformed(ActionEvent event)
    {
     // This local cmd hides the field of the same name; it holds the full per-button command.
     String cmd = event.getActionCommand();
     changes.firePropertyChange("command", null, cmd);
     // With a null parent, as in main, the keypad stays on screen after a press.
     if( parent != null ) parent.setVisible(false);
    }

    /**
     * St5k2KeypadPanel action performed event handler. Processes the action
     * button events.
     * @param ae Action button event.
     */

    public void actionPerformed(ActionEvent ae)
    {
      changes.firePropertyChange("command", null,
	ae.getActionCommand());
    }


    /**
     * The property change support object.
     */

    private final PropertyChangeSupport changes
      = new PropertyChangeSupport(this);


    /**
     * Adds a PropertyChangeListener to the listener list.
     * @param pcl The PropertyChangeListener to be added
     */

    public void addPropertyChangeListener(PropertyChangeListener pcl)
    { changes.addPropertyChangeListener(pcl); }


    /**
     * Removes a PropertyChangeListener from the listener list.
     * @param pcl The PropertyChangeListener to be removed
     */

    public void removePropertyChangeListener(PropertyChangeListener pcl)
    { changes.removePropertyChangeListener(pcl); }


    /**
     * Refresh the St5k2KeypadPanel data.
     * @param st5k2Data A St5k2 data object.
     */

    public void refresh(St5k2Data st5k2Data)
    {

    }


    /**
     * The main test program.
     * @param args The argument list (ignored).
     */

    public static void main(String args[])
    {
      // Seventeen buttons exercise the multi-column layout and give 4 columns.
      JFrame f = new JFrame();
      St5k2KeypadPanel p =
        new St5k2KeypadPanel(null, "Keypad", "noop", 17);
      f.getContentPane().add(p);
      f.pack();
      f.setVisible(true);
      System.out.println("frame size " + f.getSize());
    }
}
