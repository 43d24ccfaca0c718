/*
 * Shows an AWT panel of buttons and drop-down choices for driving a pit session. Every button
 * press and selection change is turned into a PitCmd, built from a command number and sometimes a
 * value, and sent to registered listeners as a PIT_CMD property change with a null old value. The
 * panel keeps no session state of its own, so it only reports what the user picked. main opens it
 * in a frame by itself.
 */
package sal.pit;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import sal.util.PropertyChangeProducer;

public class PitControlPanel extends Panel
    implements PropertyChangeProducer  
{
    private static final long serialVersionUID = 3934110467933199192L;
    /**
     * Property name used for every event this panel fires, so listeners can filter on it.
     */
    public static final String PIT_CMD = "PIT_CMD";
    
    Button browseButton = new Button("Browse Files...");
    Button startButton = new Button("Start");
    Button pauseButton = new Button("Pause");
    Button resumeButton = new Button("Resume");
    Button stopButton = new Button("Stop");
    Label speedLabel = new Label("Speed Limit:",Label.RIGHT);
    Label xformLabel = new Label("Transform:",Label.RIGHT);
    Label styleLabel = new Label("Style:",Label.RIGHT);
    /**
     * Items are added as text, and the listeners below turn the selected text back into numbers or
     * codes.
     */
    Choice speedChoice = new Choice();
    Choice xformChoice = new Choice();
    Choice styleChoice = new Choice();
    /**
     * Its listener fires 6 when ticked and 5 when cleared.
     */
    Checkbox checksums = new Checkbox("Checksums");
    Label statusLabel = new Label("Status:",Label.RIGHT);
    Label statusText = new Label("");

    /**
     * Fills the choices, picks defaults, lays out the controls and then wires the listeners. The
     * listeners are attached after the defaults are chosen, so no command is sent for the initial
     * settings.
     */
    public PitControlPanel() {
        setBackground(Color.gray);
        speedChoice.addItem("2400");
        speedChoice.addItem("9600");
        speedChoice.addItem("19200");
        speedChoice.addItem("38400");    
        speedChoice.addItem("56000");    
        speedChoice.addItem("64000");    
        speedChoice.addItem("128000");    
        speedChoice.addItem("256000");    
        speedChoice.addItem("512000");    
        speedChoice.addItem("1024000");
        try {
            // Index 1 selects "9600".
            speedChoice.select(1);
        }
        catch (IllegalArgumentException e) {
            System.out.println("" + getClass().getName() + ": " + e);
        }
        xformChoice.addItem("None");
        xformChoice.addItem("DCT");
        xformChoice.addItem("Haar");
        xformChoice.addItem("MTS");
        xformChoice.addItem("S");
        xformChoice.addItem("Sp");
        xformChoice.addItem("Ts");    
        xformChoice.addItem("W22s");    
        xformChoice.addItem("W3");    
        xformChoice.addItem("W3M");    
        try {
            // Index 2 selects "Haar".
            xformChoice.select(2);
        }
        catch (IllegalArgumentException e) {
            System.out.println("" + getClass().getName() + ": " + e);
        }
        styleChoice.addItem("Blocklets");
        styleChoice.addItem("Planelets");
        try {
            // Index 1 selects "Planelets".
            styleChoice.select(1);
        }
        catch (IllegalArgumentException e) {
            System.out.println("" + getClass().getName() + ": " + e);
        }

        // The west side holds a column of labels beside a column of choices with the checkbox
        // underneath, and the east side holds the five buttons in one column.
        setLayout(new BorderLayout());
        Panel west = new Panel();
        west.setLayout(new BorderLayout());
        Panel p;

        p = new Panel();
        p.setLayout(new GridLayout(3,0));
        p.add(speedLabel);
        p.add(xformLabel);
        p.add(styleLabel);
        west.add(p, BorderLayout.WEST);

        p = new Panel();
        p.setLayout(new GridLayout(3,0));
        p.add(speedChoice);
        p.add(xformChoice);
        p.add(styleChoice);
        west.add(p, BorderLayout.EAST);

        west.add(checksums, BorderLayout.SOUTH);
        add(west, BorderLayout.WEST);

        Panel east = new Panel();
        east.setLayout(new GridLayout(5,0));
        east.add(browseButton);
        east.add(startButton);
        east.add(pauseButton);
        east.add(resumeButton);
        east.add(stopButton);
        add(east, BorderLayout.EAST);

        // Handle Events
        browseButton.addActionListener(new ActionListener() {
                // Each listener only forwards to a named handler method below.
                public void actionPerformed(ActionEvent event) {
                    browseActionPerformed(event);
                }
            });
        startButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    startActionPerformed(event);
                }
            });
        pauseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    pauseActionPerformed(event);
                }
            });
        resumeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    resumeActionPerformed(event);
                }
            });
        stopButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    stopActionPerformed(event);
                }
            });
        speedChoice.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    speedChoiceItemStateChanged(event);
                }
            });
        xformChoice.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    xformChoiceItemStateChanged(event);
                }
            });
        styleChoice.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    styleChoiceItemStateChanged(event);
                }
            });
        checksums.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    checksumsItemStateChanged(event);
                }
            });
    }

    /**
     * The command number is passed to PitCmd as is; these handlers hold no other logic.
     */
    void browseActionPerformed(ActionEvent event) {
        PitCmd cmd = new PitCmd(67);
        // A null old value means PropertyChangeSupport never suppresses the event, so pressing a
        // button twice fires twice.
        changes.firePropertyChange(PIT_CMD, null, cmd);
    }
    
    void startActionPerformed(ActionEvent event) {
        PitCmd cmd = new PitCmd(30);
        changes.firePropertyChange(PIT_CMD, null, cmd);
    }
    
    void pauseActionPerformed(ActionEvent event) {
        PitCmd cmd = new PitCmd(20);
        changes.firePropertyChange(PIT_CMD, null, cmd);
    }
    
    void resumeActionPerformed(ActionEvent event) {
        PitCmd cmd = new PitCmd(23);
        changes.firePropertyChange(PIT_CMD, null, cmd);
    }

    void stopActionPerformed(ActionEvent event) {
        PitCmd cmd = new PitCmd(31);
        changes.firePropertyChange(PIT_CMD, null, cmd);
    }

    private void speedChoiceItemStateChanged(ItemEvent event) {
        String item = (String)event.getItem();
        // Every speed item is a plain decimal string, so this parse gets a number such as 9600 and
        // that number becomes the command value.
        int speed = Integer.parseInt(item);
        PitCmd cmd = new PitCmd(40, speed);
        changes.firePropertyChange(PIT_CMD, null, cmd);
    }

    private void xformChoiceItemStateChanged(ItemEvent event) {
        String item = (String)event.getItem();
        // Text that matches no branch falls back to the NONE code.
        byte code = (byte)PitXformType.NONE.code();
        if (item.equals("None")) {
            code = (byte)PitXformType.NONE.code();
        } else if (item.equals("DCT")) {
            code = (byte)PitXformType.DCT.code();
        } else if (item.equals("Haar")) {
            code = (byte)PitXformType.HAAR.code();
        } else if (item.equals("MTS")) {
            code = (byte)PitXformType.MTS.code();
        } else if (item.equals("S")) {
            code = (byte)PitXformType.S.code();
        } else if (item.equals("Sp")) {
            code = (byte)PitXformType.SP.code();
        } else if (item.equals("Ts")) {
            code = (byte)PitXformType.TS.code();
        } else if (item.equals("W22s")) {
            code = (byte)PitXformType.W22S.code();
        } else if (item.equals("W3")) {
            code = (byte)PitXformType.W3.code();
        } else if (item.equals("W3M")) {
            code = (byte)PitXformType.W3M.code();
        }
        // The transform's code is narrowed to a byte before it is sent.
        PitCmd cmd = new PitCmd(59, code);
        changes.firePropertyChange(PIT_CMD, null, cmd);
    }
    
    private void styleChoiceItemStateChanged(ItemEvent event) {
        String item = (String)event.getItem();
        // Anything other than "Blocklets" is sent as the planelet code.
        byte code = (byte)PitObjectType.PLANELET.code();
        if (item.equals("Blocklets")) {
            code = (byte)PitObjectType.BLOCKLET.code();
        }
        PitCmd cmd = new PitCmd(47, code);
        changes.firePropertyChange(PIT_CMD, null, cmd);
    }

    private void checksumsItemStateChanged(ItemEvent event) {
        // 6 enables checksums and 5 disables them.
        PitCmd cmd = new PitCmd((event.getStateChange() == ItemEvent.SELECTED) ? 6 : 5);
        // No extra value is sent; the command number alone carries the state.
        changes.firePropertyChange(PIT_CMD, null, cmd);
    }

    //#################################################################
    //# JavaBeans Support
    //#################################################################
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /**
     * The changes field is set up before any constructor body runs, so it is ready before any
     * listener can fire.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        changes.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        changes.removePropertyChangeListener(pcl);
    }

    //#################################################################
    //# main()
    //#################################################################
    public static void main(String[] parm) {
        // Opens the panel in a frame of its own and prints the packed frame size.
        PitControlPanel p = new PitControlPanel();
        Frame f = new Frame(p.getClass().getName());
        f.add(p);
        f.pack();
        f.setVisible(true);
        System.out.println("frame size "+ f.getSize());
    }
}
