/*
 * Builds an AWT control window whose buttons, bit-rate list and file-name field each turn a user
 * action into a PitCmd written to the output stream given at construction. The constructor places
 * widgets at fixed pixel positions, addNotify then shifts them inside the window border, and
 * listener objects route each event to one handler method by comparing the event source. Start,
 * Stop, Pause and Resume enable and disable one another, so only the moves valid from the current
 * state can be clicked. The More button opens a second PitExpertFrame built on the same stream.
 */
package sal.pit;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.OutputStream;

public class PitClientFrame extends Frame
{
    private static final long serialVersionUID = -2319025971155397441L;

    private PitExpertFrame pitExpertFrame;

    /**
     * Destination for every command this frame sends; it stays null when only the no-argument
     * constructor is used.
     */
    private OutputStream os;

    public PitClientFrame()
    {
        // With no layout manager each widget keeps the bounds set below, given in client-area
        // coordinates that addNotify later offsets by the window insets.
        setLayout(null);
        setVisible(false);
        setSize(256, 300);
        setBackground(new Color(255, 212, 255));
        FileName = new TextField();
        FileName.setText("ruthie.rgb");
        FileName.setBounds(50, 70, 200, 20);
        label1.setText("File:");
        FileName.setBackground(Color.white);
        add(FileName);
        label1 = new Label("File:");
        label1.setBounds(10, 70, 40, 20);
        add(label1);
        Select = new Button();
        Select.setLabel("Select File");
        Select.setBounds(140, 40, 100, 20);
        Status.setText("Status");
        Select.setBackground(Color.white);
        add(Select);
        Status = new Label("Status");
        Status.setBounds(20, 260, 222, 22);
        add(Status);
        More = new Button();
        More.setLabel("More Choices");
        More.setBounds(70, 230, 110, 20);
        More.setBackground(Color.white);
        add(More);
        Resume = new Button();
        Resume.setLabel("Resume");
        Resume.setBounds(70, 170, 110, 20);
        Resume.setBackground(Color.white);
        add(Resume);
        // Only Start is enabled at first; Pause, Resume and Stop wait for the handlers below to
        // enable them.
        Resume.setEnabled(false);
        Pause = new Button();
        Pause.setLabel("Pause");
        Pause.setBounds(70, 140, 110, 20);
        Pause.setBackground(Color.white);
        add(Pause);
        Pause.setEnabled(false);
        Stop = new Button();
        Stop.setLabel("Stop");
        Stop.setBounds(70, 200, 110, 20);
        Stop.setBackground(Color.white);
        add(Stop);
        Stop.setEnabled(false);
        Start = new Button();
        Start.setLabel("Start");
        Start.setBounds(70, 110, 110, 20);
        Start.setForeground(Color.black);
        Start.setBackground(Color.white);
        add(Start);
        BitRate = new Choice();
        BitRate.addItem("2400");
        BitRate.addItem("9600");
        BitRate.addItem("19200");
        BitRate.addItem("38400");
        BitRate.addItem("56000");
        BitRate.addItem("64000");
        BitRate.addItem("128000");
        BitRate.addItem("256000");
        BitRate.addItem("512000");
        BitRate.addItem("1024000");

        try {
            BitRate.select(1); // 9600
        }
        catch (IllegalArgumentException ex) {
        }

        add(BitRate);
        BitRate.setBounds(140, 10, 100, 20);
        label3.setText("Choose a bit rate:");
        BitRate.setBackground(Color.white);
        label3 = new Label("Choose a bit rate:");
        label3.setBounds(10, 10, 130, 20);
        label4.setText("Choose a file...");
        add(label3);
        label4 = new Label("Choose a file...");
        label4.setBounds(10, 40, 130, 20);
        add(label4);
        setTitle("Untitled");

        // Listeners are attached only after the default file name and bit rate are set, so those
        // initial values send no command.
        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);

        SymItem lSymItem = new SymItem();
        BitRate.addItemListener(lSymItem);
        SymAction lSymAction = new SymAction();
        Start.addActionListener(lSymAction);
        Stop.addActionListener(lSymAction);
        Pause.addActionListener(lSymAction);
        Resume.addActionListener(lSymAction);
        More.addActionListener(lSymAction);
        Select.addActionListener(lSymAction);
        SymText lSymText = new SymText();
        FileName.addTextListener(lSymText);
        // This expert frame has no stream; the stream constructor replaces it after calling
        // this().
        pitExpertFrame = new PitExpertFrame();
    }

    /**
     * Builds the full frame, stores the stream the handlers write to, then shows the window, which
     * creates the peer and runs addNotify.
     */
    public PitClientFrame(OutputStream os)
    {
        this();
        this.os = os;
        this.setTitle("Pit Client");
        this.setVisible(true);
        // Replaces the expert frame made by this() so that More opens one writing to the same
        // stream.
        pitExpertFrame = new PitExpertFrame(os);
    }

    /**
     * Each time the frame is shown it is moved back to screen position (50, 50); hiding leaves the
     * position alone.
     */
    public void setVisible(boolean b)
    {
        if (b) {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    static public void main(String args[])
    {
        System.out.println("PitClientFrame: starting...");
        PitClientFrame pitClientFrame = new PitClientFrame();
        pitClientFrame.pack();
        pitClientFrame.setVisible(true);
        System.out.println("size " + pitClientFrame.getSize());
    }

    /**
     * Grows the window by its border insets and moves each child by the left and top inset, so
     * bounds set in the constructor become positions inside the border. For example, with insets
     * left 4, right 4, top 23 and bottom 4, the 256x300 frame becomes 264x327 and Start moves from
     * (70, 110) to (74, 133).
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        // The insets are only known once the peer exists, which is why the size is read before
        // this call and applied after it.
        super.addNotify();

        // The flag makes the adjustment happen once, so a later addNotify does not offset the
        // children a second time.
        if (fComponentsAdjusted)
            return;

        // Adjust components according to the insets
        setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    // Used for addNotify check.
    boolean fComponentsAdjusted = false;

    TextField FileName = new TextField();
    Label label1 = new Label();
    Button Select = new Button();
    Label Status = new Label();
    Button More = new Button();
    Button Resume = new Button();
    Button Pause = new Button();
    Button Stop = new Button();
    Button Start = new Button();
    Choice BitRate = new Choice();
    Label label3 = new Label();
    Label label4 = new Label();

    /**
     * Static nested class that holds the frame explicitly; closing only hides the frame through
     * PitClientFrame_WindowClosing.
     */
    static class SymWindow extends WindowAdapter
    {
        final PitClientFrame clientFrame;

        SymWindow(PitClientFrame clientFrame)
        {
            this.clientFrame = clientFrame;
        }

        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == clientFrame)
                clientFrame.PitClientFrame_WindowClosing(event);
        }
    }

    /**
     * Hides rather than disposes, so the same frame can be shown again later.
     */
    void PitClientFrame_WindowClosing(WindowEvent event)
    {
        this.setVisible(false);
    }

    class SymItem implements java.awt.event.ItemListener
    {
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
            Object object = event.getSource();
            if (object == BitRate)
                BitRate_ItemStateChanged(event);
        }
    }

    public void status(String msg)
    {
        Status.setText(msg);
    }

    public void setFile(String msg)
    {
        FileName.setText(msg);
    }

    /**
     * Sends command 40 carrying the newly chosen rate; PitCmd encodes the argument of this command
     * with encodeUV rather than encodeU4.
     */
    void BitRate_ItemStateChanged(java.awt.event.ItemEvent event)
    {
        System.out.println(this.getClass().getName() + ".event(" + event + ")");
        String item = (String) event.getItem();
        // Every item is a decimal string added in the constructor, so the parse yields, for
        // example, 19200 for "19200".
        int bit_rate = Integer.parseInt(item);
        PitCmd cmd = new PitCmd(40, bit_rate);
        cmd.write(os);
    }

    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            // One listener serves all six buttons and picks the handler by identity comparison
            // with each button field.
            Object object = event.getSource();
            if (object == Start)
                Start_ActionPerformed(event);
            else if (object == Stop)
                Stop_ActionPerformed(event);
            else if (object == Pause)
                Pause_ActionPerformed(event);
            else if (object == Resume)
                Resume_ActionPerformed(event);
            else if (object == More)
                More_ActionPerformed(event);
            else if (object == Select)
                Select_ActionPerformed(event);
        }
    }

    /**
     * Sends command 30, then locks Select and Start and enables Pause and Stop until Stop restores
     * the initial state.
     */
    void Start_ActionPerformed(java.awt.event.ActionEvent event)
    {
        PitCmd cmd = new PitCmd(30);
        cmd.write(os);
        Select.setEnabled(false);
        Start.setEnabled(false);
        Pause.setEnabled(true);
        Stop.setEnabled(true);
    }

    /**
     * Sends command 31 and returns every button to its state right after construction, with Select
     * and Start enabled again.
     */
    void Stop_ActionPerformed(java.awt.event.ActionEvent event)
    {
        PitCmd pitCmd = new PitCmd(31);
        pitCmd.write(os);
        Start.setEnabled(true);
        Pause.setEnabled(false);
        Resume.setEnabled(false);
        Stop.setEnabled(false);
        Select.setEnabled(true);
    }

    /**
     * Sends command 20; Pause and Resume are toggled so only one of them is clickable at a time.
     */
    void Pause_ActionPerformed(java.awt.event.ActionEvent event)
    {
        PitCmd cmd = new PitCmd(20);
        cmd.write(os);
        Resume.setEnabled(true);
        Pause.setEnabled(false);
    }

    /**
     * Sends command 23 and reverses the toggle made by Pause.
     */
    void Resume_ActionPerformed(java.awt.event.ActionEvent event)
    {
        PitCmd cmd = new PitCmd(23);
        cmd.write(os);
        Pause.setEnabled(true);
        Resume.setEnabled(false);
    }

    void More_ActionPerformed(java.awt.event.ActionEvent event)
    {
        pitExpertFrame.setVisible(true);
    }

    /**
     * Sends only the bare command 67 with no argument; the file name itself goes out from
     * FileName_TextValueChanged.
     */
    void Select_ActionPerformed(java.awt.event.ActionEvent event)
    {
        PitCmd cmd = new PitCmd(67);
        cmd.write(os);
    }

    class SymText implements java.awt.event.TextListener
    {
        public void textValueChanged(java.awt.event.TextEvent event)
        {
            Object object = event.getSource();
            if (object == FileName)
                FileName_TextValueChanged(event);
        }
    }

    /**
     * Runs on every change to the field, so typing a name sends one command 43 per edit, each
     * carrying the whole current text as a string argument.
     */
    void FileName_TextValueChanged(java.awt.event.TextEvent event)
    {
        String file_name = FileName.getText();
        PitCmd cmd = new PitCmd(43, file_name);
        cmd.write(os);
    }
}
