/*
 * Shows a small AWT window of expert settings and acts on each user change at once. Verbosity
 * changes go straight to sal.util.Status, while transform, object-type and checksum changes are
 * each encoded as a PitCmd and written to the stream given to the second constructor. Listener
 * adapters dispatch by comparing event sources against the control fields, and Close or the
 * window's close box only hide the frame. Controls use absolute bounds, so addNotify shifts them
 * once by the frame insets.
 */
package sal.pit;

/**
 * PitExpertFrame implements more choices... <br>
 */

public class PitExpertFrame extends java.awt.Frame {

  private static final long serialVersionUID = -7913110200787280809L;
  
  /**
   * Destination for every PitCmd this frame writes; only the stream-taking constructor sets it.
   */
  private java.io.OutputStream os;

  public PitExpertFrame() {
    // {{INIT_CONTROLS
    setLayout(null);
    setVisible(false);
    setSize(231,180);
    setBackground(new java.awt.Color(186,255,204));
    Objects.add("Blocklets");
    Objects.add("Planelets");
    try {
      // Preselects index 1; Choice.select does not raise an ItemEvent, so no command is sent for
      // the initial Planelets, Haar or Medium selections.
      Objects.select(1);
    } catch (IllegalArgumentException e) {
    }
    add(Objects);
    Objects.setBounds(110,50,100,20);
    label3.setText("Objects:");
    Objects.setBackground(java.awt.Color.white);
    label3 = new java.awt.Label("Objects:");
    label3.setBounds(20,50,80,20);
    Checksums.setLabel("Checksums");
    add(label3);
    Checksums = new java.awt.Checkbox("Checksums");
    Checksums.setBounds(110,110,100,20);
    add(Checksums);
    Transform.add("None");
    Transform.add("Haar");
    Transform.add("W3M");
    try {
      Transform.select(1);
    } catch (IllegalArgumentException e) {
    }
    add(Transform);
    Transform.setBounds(110,80,100,20);
    label2.setText("Transform:");
    Transform.setBackground(java.awt.Color.white);
    label2 = new java.awt.Label("Transform:");
    label2.setBounds(20,80,80,20);
    label1.setText("Verbosity:");
    add(label2);
    label1 = new java.awt.Label("Verbosity:");
    label1.setBounds(20,20,80,20);
    add(label1);
    Verbosity.add("Low");
    Verbosity.add("Medium");
    Verbosity.add("High");
    Verbosity.add("Debug");
    try {
      Verbosity.select(1);
    } catch (IllegalArgumentException e) {
    }
    add(Verbosity);
    Verbosity.setBounds(110,20,100,20);
    Verbosity.setBackground(java.awt.Color.white);
    Close.setLabel("Close");
    Close.setBounds(90,140,60,20);
    Close.setBackground(java.awt.Color.white);
    add(Close);
    setTitle("Untitled");
    // }}

    // {{REGISTER_LISTENERS
    SymWindow aSymWindow = new SymWindow(this);
    this.addWindowListener(aSymWindow);
    SymItem lSymItem = new SymItem();
    Verbosity.addItemListener(lSymItem);
    Transform.addItemListener(lSymItem);
    SymAction lSymAction = new SymAction();
    Close.addActionListener(lSymAction);
    Checksums.addItemListener(lSymItem);
    Objects.addItemListener(lSymItem);
    // }}

  }

  public PitExpertFrame(java.io.OutputStream os) {
    this();
    setTitle("More Choices");
    this.os = os;
  }

  /**
   * Moves the frame to 50,50 every time it is shown, so a position the user chose is lost after
   * hiding and reshowing.
   */
  public void setVisible(boolean b) {
    if (b) {
      setLocation(50, 50);
    }
    super.setVisible(b);
  }

  /**
   * getSize is read before super.addNotify because the peer created there supplies real insets;
   * the size set in the constructor then grows by those insets.
   */
  public void addNotify() {
    // Record the size of the window prior to calling parents addNotify.
    java.awt.Dimension d = getSize();

    super.addNotify();

    // addNotify can run again after removeNotify; without this flag the frame would grow and the
    // controls shift by the insets a second time.
    if (fComponentsAdjusted) {
      return;
    }

    // Adjust components according to the insets
    setSize(getInsets().left + getInsets().right + d.width,
            getInsets().top + getInsets().bottom + d.height);
    java.awt.Component components[] = getComponents();
    for (int i = 0; i < components.length; i++) {
      java.awt.Point p = components[i].getLocation();
      p.translate(getInsets().left, getInsets().top);
      components[i].setLocation(p);
    }
    fComponentsAdjusted = true;
  }

  // Used for addNotify check.
  boolean fComponentsAdjusted = false;
  // {{DECLARE_CONTROLS
  java.awt.Choice Objects = new java.awt.Choice();
  java.awt.Label label3 = new java.awt.Label();
  java.awt.Checkbox Checksums = new java.awt.Checkbox();
  java.awt.Choice Transform = new java.awt.Choice();
  java.awt.Label label2 = new java.awt.Label();
  java.awt.Label label1 = new java.awt.Label();
  java.awt.Choice Verbosity = new java.awt.Choice();
  java.awt.Button Close = new java.awt.Button();
  // }}

  static class SymWindow extends java.awt.event.WindowAdapter {
    final PitExpertFrame frame;

    SymWindow(PitExpertFrame frame) {
      this.frame = frame;
    }

    public void windowClosing(java.awt.event.WindowEvent event) {
      Object object = event.getSource();
      if (object == frame)
	frame.PitExpertFrame_WindowClosing(event);
    }
  }

  void PitExpertFrame_WindowClosing(java.awt.event.WindowEvent event) {
    this.setVisible(false);
  }

  /**
   * One listener serves all four item-producing controls and picks the handler by comparing the
   * event source by reference.
   */
  class SymItem implements java.awt.event.ItemListener {
    public void itemStateChanged(java.awt.event.ItemEvent event) {
      Object object = event.getSource();
      if (object == Verbosity)
	Verbosity_ItemStateChanged(event);
      else if (object == Transform)
	Transform_ItemStateChanged(event);
      else if (object == Checksums)
	Checksums_ItemStateChanged(event);
      else if (object == Objects)
	Objects_ItemStateChanged(event);
    }
  }

  void Verbosity_ItemStateChanged(java.awt.event.ItemEvent event) {
    // Matches on the display strings added in the constructor; renaming a choice entry without
    // changing these comparisons makes it do nothing.
    String item = (String) event.getItem();
   
    if (item.equals("Low")) {
      sal.util.Status.setVerbosityLow();
    } else if (item.equals("Medium")) {
      sal.util.Status.setVerbosityMedium();
    } else if (item.equals("High")) {
      sal.util.Status.setVerbosityHigh();
    } else if (item.equals("Debug")) {
      sal.util.Status.setVerbosityDebug();
    }

  }

  void Transform_ItemStateChanged(java.awt.event.ItemEvent event) {
  	String item = (String) event.getItem();
    PitCmd cmd;
    // Starts at NONE so an unrecognised item still sends a command; the code is narrowed to a byte
    // for the command argument.
    byte xtype = (byte) PitXformType.NONE.code();

    if (item.equals("None")) {
      xtype = (byte) PitXformType.NONE.code();  
    } else if (item.equals("Haar")) {
      xtype = (byte) PitXformType.HAAR.code();  
    } else if (item.equals("W3M")) {
      xtype = (byte) PitXformType.W3M.code();  
    }
      
    cmd = new PitCmd(59, xtype);
    cmd.write(os);
  }

  class SymAction implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent event) {
      Object object = event.getSource();
      if (object == Close)
	Close_ActionPerformed(event);
    }
  }

  void Close_ActionPerformed(java.awt.event.ActionEvent event) {
    this.setVisible(false);
  }

  void Checksums_ItemStateChanged(java.awt.event.ItemEvent event) {
    PitCmd cmd;

    // 5 turns checksums off, 6 turns them on.
    int opcode = 5;
    if (Checksums.getState()) {
      opcode = 6;
    }      
 
    cmd = new PitCmd(opcode);
    cmd.write(os);
   }

  void Objects_ItemStateChanged(java.awt.event.ItemEvent event) {
	String item = (String) event.getItem();
	PitCmd cmd;
	// Any item other than Blocklets, here Planelets, sends the PLANELET code.
	byte otype = (byte) PitObjectType.PLANELET.code();    
	
	if (item.equals("Blocklets")) {
	  otype = (byte) PitObjectType.BLOCKLET.code();  
	} 
      
    cmd = new PitCmd(47, otype);
    cmd.write(os);
  }

}
