/*
 * Provides single-line command entry. Pressing Enter fires a "command" property change carrying
 * the typed text, records the text in a history and clears the field. The Up and Down keys step
 * through that history. The history vector and the index hix are shared: actionPerformed appends
 * and moves hix past the end, and keyPressed moves hix within the stored entries.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import sal.util.PropertyChangeProducer;

/**
 * 
 * Panel for entering ST5000 commands at the keyboard
 * 
 */
public class St5k2UserCmdPanel extends JPanel implements KeyListener, ActionListener, PropertyChangeProducer {
  
  private static final long serialVersionUID = 1L;

  public St5k2UserCmdPanel() {
    super();
    // The border is a static field, so one TitledBorder object is shared by every instance.
    this.setBorder(St5k2UserCmdPanel.border);
    
    JPanel p = new JPanel();
    p.setLayout(new BorderLayout());
    p.add(cmdValue, BorderLayout.CENTER);
    
    this.setLayout(new BorderLayout());
    this.add(p, BorderLayout.NORTH);
    
    //-- Add action listener
    
    cmdValue.addActionListener(this);
    // The action listener handles Enter, and the key listener handles arrow-key history on the
    // same field.
    cmdValue.addKeyListener(this);
    cmdValue.setToolTipText("Type a ST5000 command here, hit CR to send it");
  }

  //---- Implement the KeyListener interface

  /**
   * Invoked when a key has been typed.
   */
  public void keyTyped(final KeyEvent e) {
  }

  /**
   * Invoked when a key has been pressed.
   */
  public void keyPressed(final KeyEvent e) {
    // hix runs from 0 to history.size(), where size means past the newest entry. Example: with
    // history [a, b] and hix 2, Up shows b, then a. Down from 0 shows b, but Down at index 1 does
    // nothing, so Down never returns to an empty field.
    switch (e.getKeyCode()) {
      case KeyEvent.VK_UP:
        if (hix > 0) {
          hix--;
          String cmd = (String)history.elementAt(hix);
          cmdValue.setText(cmd);
        }
        break;
        
      case KeyEvent.VK_DOWN:
        if (hix < (history.size() - 1)) {
          hix++;
          String cmd = (String)history.elementAt(hix);
          cmdValue.setText(cmd);
        }
        break;
    }
  }

  /** Invoked when a key has been released. */
  public void keyReleased(final KeyEvent e) {}

  //---- Implement the ActionListener interface

  public void actionPerformed(final ActionEvent event) {
    //--- Store command in history (if any)
    
    String cmd = cmdValue.getText();
    // Empty text is not stored, and a command equal to the last stored one is skipped. Only
    // consecutive repeats collapse: entering a, a, b stores [a, b], while a, b, a stores [a, b,
    // a].
    if (cmd.length() > 0) {
      if (history.size() == 0) {
        history.add(cmd);
      } 
      else if (!cmd.equals(history.lastElement())) {
        history.add(cmd);
      }
    }
    // Setting hix to size puts it past the end, so the next Up shows the newest entry. The event
    // below has a null old value, so PropertyChangeSupport delivers it every time, even for an
    // empty or repeated command.
    hix = history.size();
    
    //--- Send Command

    changes.firePropertyChange("command", null, cmd);
    
    //--- Clear field for next command
    
    cmdValue.setText("");
  }
 
  //---- Implement PropertyChangeProducer interface
 
  /**
   * Notification support.
   */
  private final PropertyChangeSupport changes =
    new PropertyChangeSupport(this);

  public void addPropertyChangeListener(final PropertyChangeListener pcl) {
    this.changes.addPropertyChangeListener(pcl);
  }

  public void removePropertyChangeListener(final PropertyChangeListener pcl) {
    changes.removePropertyChangeListener(pcl);
  }

  /**
   * St5k2Data is ignored; nothing in this panel is derived from it.
   */
  public void refresh(final St5k2Data st5k2Data) {
  	//Empty
  }

  //---- Fields
  
  private static final TitledBorder border =
    BorderFactory.createTitledBorder("Type a Command");

  private final JTextField cmdValue = new JTextField("", 20);
  
  /**
   * Entries are kept in entry order, oldest at index 0.
   */
  private final Vector<String> history = new Vector<String>();
  
  /**
   * Starting at 0 equals the size of the empty history, so Up and Down do nothing until a command
   * has been entered.
   */
  private int hix = 0;
 
  //--------------------------------------------------------------------------
  //  M A I N
  //--------------------------------------------------------------------------
  
  static public void main(final String args[]) {
    // Stand-alone entry point that shows the panel in a bare frame and prints the packed size.
    St5k2UserCmdPanel p = new St5k2UserCmdPanel();
    JFrame f = new JFrame(p.getClass().getName());
    f.getContentPane().add(p);
    f.pack();
    f.setVisible(true);
    System.out.println("frame size " + f.getSize());
  }

}
