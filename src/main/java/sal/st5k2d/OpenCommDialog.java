/*
 * Shows a dialog that lists the serial ports javax.comm reports and offers choices for baud rate,
 * flow control, data bits, stop bits and parity. It records the chosen texts in a SerialParameters
 * object. The constructor fills the combo boxes, lays the labels and boxes out as two matching
 * seven-row columns, and wires the buttons. It also stores the initial selections, so parameters
 * holds a complete set even before OK is pressed. OK copies the current selections and disposes
 * the dialog; Cancel discards the object and disposes it. Callers read the result through
 * getSerialParameters once the dialog has closed.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/////////////////////////////////////
// class OpenCommDialog
/////////////////////////////////////

public class OpenCommDialog extends JDialog {
  private static final long serialVersionUID = 1L;

  /**
   * Replaced by null on Cancel, so a null result from getSerialParameters means the user
   * cancelled.
   */
  private SerialParameters parameters = new SerialParameters();
  
  JLabel portLabel = new JLabel("Port:", SwingConstants.RIGHT);
  JLabel baudLabel = new JLabel("Baud:", SwingConstants.RIGHT);
  JLabel flowControlInLabel = new JLabel("Flow In:", SwingConstants.RIGHT);
  JLabel flowControlOutLabel = new JLabel("Flow Out:", SwingConstants.RIGHT);
  JLabel dataBitsLabel = new JLabel("Data Bits:", SwingConstants.RIGHT);
  JLabel stopBitsLabel = new JLabel("StopBits:", SwingConstants.RIGHT);
  JLabel parityLabel = new JLabel("Parity:", SwingConstants.RIGHT);
  
  JComboBox portCombo;
  JComboBox baudCombo;
  JComboBox flowControlInCombo;
  JComboBox flowControlOutCombo;
  JComboBox dataBitsCombo;
  JComboBox stopBitsCombo;
  JComboBox parityCombo;

  JButton okButton     = new JButton("OK");
  JButton cancelButton = new JButton("Cancel");

  public OpenCommDialog(String title, JFrame parent, boolean modal) {

    super(parent, modal);
    setTitle(title);
    // Called while the dialog is still being built; the overridden setVisible skips centering when
    // given false.
    setVisible(false);
    setResizable(false);
    
    // build the port combo box

    portCombo = new JComboBox();
    Enumeration portIDs = CommPortIdentifier.getPortIdentifiers();
    CommPortIdentifier id;
    
    while(portIDs.hasMoreElements()) {
      id = (CommPortIdentifier)portIDs.nextElement();
      System.out.println(getClass().getName() + ": " + id.getName());
      // Ports are added in the order getPortIdentifiers enumerates them, and the first one added
      // becomes the selection.
      portCombo.addItem(id.getName());
    }
    // If no port is named COM1, this leaves the selection unchanged, so the first listed port
    // stays selected. With no ports at all the selection is null.
    portCombo.setSelectedItem("COM1");


    // build the baud combo box

    baudCombo = new JComboBox();
    baudCombo.addItem("1200");
    baudCombo.addItem("2400");
    baudCombo.addItem("4800");
    baudCombo.addItem("9600");
    baudCombo.addItem("19200");
    baudCombo.addItem("38400");
    baudCombo.addItem("57600");
    baudCombo.addItem("115200");
    baudCombo.addItem("128000");
    try {
      // Index 6 is "57600", the default baud rate. An out-of-range index is only logged, not
      // treated as fatal.
      baudCombo.setSelectedIndex(6);
    }
    catch(IllegalArgumentException e) {
      System.err.println(getClass().getName() + ": " + e);
    }
    
    
    // build the flow control combo boxes

    flowControlInCombo = new JComboBox();
    flowControlInCombo.addItem("None");
    flowControlInCombo.addItem("Xon/Xoff In");
    flowControlInCombo.addItem("RTS/CTS In");

    flowControlOutCombo = new JComboBox();
    flowControlOutCombo.addItem("None");
    flowControlOutCombo.addItem("Xon/Xoff Out");
    flowControlOutCombo.addItem("RTS/CTS Out");


    // build the data bit combo box

    dataBitsCombo = new JComboBox();
    dataBitsCombo.addItem("5");
    dataBitsCombo.addItem("6");
    dataBitsCombo.addItem("7");
    dataBitsCombo.addItem("8");
    try {
      // Index 3 is "8", the default number of data bits.
      dataBitsCombo.setSelectedIndex(3);
    }
    catch(IllegalArgumentException e) {
      System.err.println(getClass().getName() + ": " + e);
    }

    
    // build the stop bit combo box

    stopBitsCombo = new JComboBox();
    stopBitsCombo.addItem("1");
    stopBitsCombo.addItem("1.5");
    stopBitsCombo.addItem("2");


    // build the parity combo box

    parityCombo = new JComboBox();
    parityCombo.addItem("None");
    parityCombo.addItem("Even");
    parityCombo.addItem("Odd");
    

    // layout components

    getContentPane().setLayout(new BorderLayout(12, 12));
    
    JPanel p = new JPanel();
    // Seven rows and zero columns makes the column count follow from the components, one per row.
    // The row order must match the combo panel below so that each label lines up with its box.
    p.setLayout(new GridLayout(7, 0, 6, 6));
    p.add(portLabel);
    p.add(baudLabel);
    p.add(flowControlInLabel);
    p.add(flowControlOutLabel);
    p.add(dataBitsLabel);
    p.add(stopBitsLabel);
    p.add(parityLabel);
    getContentPane().add(p, BorderLayout.WEST);
    
    p = new JPanel();
    p.setLayout(new GridLayout(7, 0, 6, 6));
    p.add(portCombo);
    p.add(baudCombo);
    p.add(flowControlInCombo);
    p.add(flowControlOutCombo);
    p.add(dataBitsCombo);
    p.add(stopBitsCombo);
    p.add(parityCombo);
    getContentPane().add(p, BorderLayout.EAST);
    
    p = new JPanel();
    p.setLayout(new FlowLayout());
    p.add(okButton);
    p.add(cancelButton);
    getContentPane().add(p, BorderLayout.SOUTH);

    // Sizes the dialog before it is first shown, so setVisible can center it using the packed
    // bounds.
    pack();
    

    // add listeners

    okButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            okButton_ActionPerformed(e);
          }
        });

    cancelButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            cancelButton_ActionPerformed(e);
          }
        });

    addWindowListener(
        new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            thisWindowClosing(e);
          }
        });

    
    // initialize the current selection

    parameters.setPortName((String)portCombo.getSelectedItem());
    // Together with the port line above, seeds parameters from the defaults chosen here. Closing
    // the window without pressing OK or Cancel therefore still leaves a full set of values.
    parameters.setBaudRate((String)baudCombo.getSelectedItem());
    parameters.setFlowControlIn((String)flowControlInCombo.getSelectedItem());
    parameters.setFlowControlOut((String)flowControlOutCombo.getSelectedItem());
    parameters.setDatabits((String)dataBitsCombo.getSelectedItem());
    parameters.setStopbits((String)stopBitsCombo.getSelectedItem());
    parameters.setParity((String)parityCombo.getSelectedItem());
  }

  public OpenCommDialog(JFrame parent, boolean modal) {
    this("Open Comm Dialog", parent, modal);
  }

  /**
   * Centers the dialog over its parent when it is shown. For example, a parent at x 100 and 800
   * wide with a 300-wide dialog gives x = 100 + (800 - 300) / 2 = 350; y is worked out the same
   * way.
   */
  public void setVisible(boolean b) {

    if(b) {
      Rectangle bounds = getParent().getBounds();
      Rectangle abounds = getBounds();

      setLocation(
          bounds.x + (bounds.width - abounds.width) / 2,
          bounds.y + (bounds.height - abounds.height) / 2);
    }

    super.setVisible(b);
    }

  /**
   * Only hides the dialog and leaves parameters untouched, so the result keeps the constructor's
   * selections instead of becoming null as with Cancel.
   */
  final void thisWindowClosing(WindowEvent e) {
    setVisible(false);
  }

  /**
   * Re-reads every combo box, so choices made after construction replace the seeded values.
   */
  private void okButton_ActionPerformed(ActionEvent event) {
      parameters.setPortName((String)portCombo.getSelectedItem());
      parameters.setBaudRate((String)baudCombo.getSelectedItem());
      parameters.setFlowControlIn((String)flowControlInCombo.getSelectedItem());
      parameters.setFlowControlOut((String)flowControlOutCombo.getSelectedItem());
      parameters.setDatabits((String)dataBitsCombo.getSelectedItem());
      parameters.setStopbits((String)stopBitsCombo.getSelectedItem());
      parameters.setParity((String)parityCombo.getSelectedItem());
      dispose();
  }

  private void cancelButton_ActionPerformed(ActionEvent event) {
    parameters = null;
    dispose();
  }

  public SerialParameters getSerialParameters() {
    return parameters;
  }
  
  public static void main(String args[]) {
    JFrame f = new JFrame("OpenCommDialog");

    OpenCommDialog o = new OpenCommDialog(f, true);
    o.pack();
    // For a modal dialog this call blocks until the dialog is hidden or disposed, so the size is
    // printed afterwards.
    o.setVisible(true);
    
    System.out.println("frame size " + o.getSize());

  }
}
