/*
 * Lays out two columns of command buttons, one for RAM A and one for RAM B, and turns each press
 * into a text command. Every button gets an action command string and registers this panel as its
 * listener. actionPerformed then republishes that string as a "command" property change to whoever
 * registered through addPropertyChangeListener. The panel holds no device state and refresh
 * ignores its data. The only runtime choice is made once in the constructor, where the 5400
 * configuration flag decides what the B-side Send button issues.
 */
package sal.st5k2d;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import sal.util.PropertyChangeProducer;

/** 
 * <p>Panel containing the buttons that issue video RAM commands to the camera.  
 *    These buttons complement the St5k2RamPanel.
 * 
 */


public class St5k2RamCmdPanel extends JPanel implements ActionListener, PropertyChangeProducer{

  private static final long serialVersionUID = 1L;
  
  /**
   * Static, so one border object is shared by every instance of this panel.
   */
  private static final TitledBorder border = 
      BorderFactory.createTitledBorder("RAM Commands");


  // labels
  private final JLabel ramaLabel = new JLabel("RAM A",SwingConstants.CENTER);
  private final JLabel rambLabel = new JLabel("RAM B",SwingConstants.CENTER);

  // command buttons
  private final JButton enableA = new JButton("Enable");
  private final JButton disableA = new JButton("Disable");
  private final JButton takeA = new JButton("Take");
  private final JButton copyA = new JButton("Copy");
  private final JButton saveA = new JButton("Save");
  private final JButton sendA = new JButton("Send");
  private final JButton statA = new JButton("Stats");
  private final JButton loadA = new JButton("Load");
  private final JButton testA = new JButton("Test");

  private final JButton enableB = new JButton("Enable");
  private final JButton disableB = new JButton("Disable");
  private final JButton takeB = new JButton("Take");
  private final JButton copyB = new JButton("Copy");
  private final JButton saveB = new JButton("Save");
  private final JButton sendB = new JButton("Send");
  private final JButton statB = new JButton("Stats");
  private final JButton loadB = new JButton("Load");
  private final JButton testB = new JButton("Test");

  /** default constructor */
  public St5k2RamCmdPanel(){

    setBorder(border);

    // RAM A buttons
    JPanel p1 = new JPanel();
    // Zero rows with one column lets the grid grow by one row per added component, so the label
    // sits above its buttons in the order they are added.
    p1.setLayout(new GridLayout(0,1));  
    p1.add(ramaLabel);
    p1.add(takeA);
    p1.add(copyA);
    p1.add(saveA);
    p1.add(sendA);
    // Send starts disabled on the A side; its tooltip points the user to typing the command by
    // hand in the user cmd widget instead.
    sendA.setEnabled(false);
    p1.add(statA);
    p1.add(loadA);
    p1.add(testA);

    // RAM B buttons
    JPanel p2 = new JPanel();
    p2.setLayout(new GridLayout(0,1)); 
    p2.add(rambLabel);
    p2.add(takeB);
    p2.add(copyB);
    p2.add(saveB);
    p2.add(sendB);
    sendB.setEnabled(false);
    p2.add(statB);
    p2.add(loadB);
    p2.add(testB);


    // Two columns: p1 (RAM A) fills the left cell and p2 (RAM B) the right, following the order of
    // the add calls below.
    setLayout(new GridLayout(0,2));  

    add(p1);
    add(p2);


    // set the commands that these buttons execute
    enableA.setActionCommand("rama enable");
    disableA.setActionCommand("rama disable");
    takeA.setActionCommand("rama take");
    copyA.setActionCommand("rama copy");
    saveA.setActionCommand("rama save");
    sendA.setActionCommand("rama send");
    statA.setActionCommand("rama stats");
    loadA.setActionCommand("rama load");
    testA.setActionCommand("rama test");
    
    enableB.setActionCommand("ramb enable");
    disableB.setActionCommand("ramb disable");
    takeB.setActionCommand("ramb take");
    copyB.setActionCommand("ramb copy");
    saveB.setActionCommand("ramb save");
    
    // When the 5400 configuration is active, the B-side Send button is relabelled and enabled, and
    // it issues "pit" instead of "ramb send". Otherwise it keeps the RAM B command and stays
    // disabled from earlier in the constructor.
    if(St5k2Themes.getConfig5400()) {
    	sendB.setText("Send (PIT)");
    	sendB.setEnabled(true);
    	sendB.setActionCommand("pit");
    }else {
        sendB.setActionCommand("ramb send");
    }
    
    statB.setActionCommand("ramb stats");
    loadB.setActionCommand("ramb load");
    testB.setActionCommand("ramb test");
    
    // listen for the button presses, forwarding
    // them to actionPerformed() for further processing
    enableA.addActionListener(this);
    disableA.addActionListener(this);
    takeA.addActionListener(this);
    copyA.addActionListener(this);
    saveA.addActionListener(this);
    sendA.addActionListener(this);
    statA.addActionListener(this);
    loadA.addActionListener(this);
    testA.addActionListener(this);

    enableB.addActionListener(this);
    disableB.addActionListener(this);
    takeB.addActionListener(this);
    copyB.addActionListener(this);
    saveB.addActionListener(this);
    sendB.addActionListener(this);
    statB.addActionListener(this);
    loadB.addActionListener(this);
    testB.addActionListener(this);

    // toolTips
    enableA.setToolTipText("Enables frames flowing into RAM A");
    disableA.setToolTipText("Disables frames flowing into RAM A");
    takeA.setToolTipText("Grabs a camera frame into RAM A");
    copyA.setToolTipText("Copies RAM A into CPU memory");
    saveA.setToolTipText("Saves RAM A to disk");
    sendA.setToolTipText(
        "Sends RAM A over the serial line"+
        " (type \"rama send\" in the user cmd widget below)");
    statA.setToolTipText("Computes some simple RAM A statistics");
    loadA.setToolTipText("Loads a sky frame into RAM A");
    testA.setToolTipText("Loads a test pattern into RAM A");

    enableB.setToolTipText("Enables frames flowing into RAM B");
    disableB.setToolTipText("Disables frames flowing into RAM B");
    takeB.setToolTipText("Grabs a camera frame into RAM B");
    copyB.setToolTipText("Copies RAM B into memory");
    saveB.setToolTipText("Saves RAM B to disk");
    sendB.setToolTipText(
        "Sends RAM B over the serial line"+
        " (type \"ramb send\" in the user cmd widget below)");
    statB.setToolTipText("Computes some simple RAM B statistics");
    loadB.setToolTipText("Loads a sky frame into RAM B");
    testB.setToolTipText("Loads a test pattern into RAM B");
    
  }
  
  /** forwards the button's action command to the property change listeners */
  public void actionPerformed(ActionEvent e){
    // An old value of null makes PropertyChangeSupport fire every time. Pressing the same button
    // twice therefore sends the command twice, rather than being dropped as an unchanged value.
    changes.firePropertyChange("command",null,e.getActionCommand());
  }

  /**
   * Holds the listeners added below; it is the single channel through which this panel's commands
   * leave.
   */
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

  /**  needed to implement the PropertyChangeProducer interface */
  public void addPropertyChangeListener(PropertyChangeListener pcl){
    changes.addPropertyChangeListener(pcl);
  }

  /**  needed to implement the PropertyChangeProducer interface */
  public void removePropertyChangeListener(PropertyChangeListener pcl){
    changes.removePropertyChangeListener(pcl);
  }

  // does nothing
  public void refresh(St5k2Data st5k2Data) {
    return;
  }

  public static void main(String[] args){
    // Standalone check: shows the panel in its own packed frame and prints the resulting size. No
    // listeners are attached, so presses reach no one.
    St5k2RamCmdPanel p = new St5k2RamCmdPanel();
    JFrame f = new JFrame(p.getClass().getName());
    f.getContentPane().add(p);
    f.pack();
    f.setVisible(true);  
    System.out.println("frame size "+f.getSize());
  }

}
