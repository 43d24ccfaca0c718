/*
 * Shows the eight bits of the csr1 value from a St5k2Data snapshot as a column of LEDs beside a
 * matching column of text labels, with bit 7 at the top. The constructor builds the fixed layout
 * once. Each later call to refresh sets every LED from the value passed in, so the display changes
 * only when the owner calls refresh with new data. The main method opens the panel alone in a
 * frame to check its layout.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.widgets.LED;

public class St5k2Csr1Panel extends JComponent
{
    static private final long serialVersionUID = 1L;
    /**
     * Static, so one border object is created once and shared by every instance of this panel;
     * changing its title would change it on all of them.
     */
    static private final TitledBorder border =
        BorderFactory.createTitledBorder("ST5251 CSR1 (0x10a) Status");
    /**
     * One LED per register bit, named by bit number. Each is paired with the label of the same
     * number only through the order in which both are added to their grids below.
     */
    private final LED csr7LED = new LED();
    private final LED csr6LED = new LED();
    private final LED csr5LED = new LED();
    private final LED csr4LED = new LED();
    private final LED csr3LED = new LED();
    private final LED csr2LED = new LED();
    private final LED csr1LED = new LED();
    private final LED csr0LED = new LED();
    
    private final JLabel csr7Label = new JLabel();
    private final JLabel csr6Label = new JLabel();
    private final JLabel csr5Label = new JLabel();
    private final JLabel csr4Label = new JLabel();
    private final JLabel csr3Label = new JLabel();
    private final JLabel csr2Label = new JLabel();
    private final JLabel csr1Label = new JLabel();
    private final JLabel csr0Label = new JLabel();
    
    public St5k2Csr1Panel()
    {
        this.setBorder(border);
        
        // Texts and tooltips follow the LED order from bit 7 down. Reordering either list without
        // the other would put a label beside the wrong bit.
        this.csr7Label.setText("Camera Pwr");
        this.csr6Label.setText("VDAC");
        this.csr5Label.setText("Sys Aux 2");
        this.csr4Label.setText("Sys Aux 1");
        this.csr3Label.setText("TBD");
        this.csr2Label.setText("TBD");
        this.csr1Label.setText("RAM B");
        this.csr0Label.setText("RAM A");
        
        this.csr7Label.setToolTipText("Camera Board Power");
        this.csr6Label.setToolTipText("Video Digitizer Status");
        this.csr5Label.setToolTipText("Toggles with the video sync");
        this.csr4Label.setToolTipText("ST5000 is grabbing a frame");
        this.csr3Label.setToolTipText("TBD");
        this.csr2Label.setToolTipText("TBD");
        this.csr1Label.setToolTipText("RAM B Enabled for Writing?");
        this.csr0Label.setToolTipText("RAM A Enabled for Writing?");
        
        JPanel ledPanel = new JPanel();
        // Eight rows with a computed column count give a single column of eight cells. The label
        // grid uses the same shape, so row n of one lines up with row n of the other.
        ledPanel.setLayout(new GridLayout(8,0));
        ledPanel.add(this.csr7LED);
        ledPanel.add(this.csr6LED);
        ledPanel.add(this.csr5LED);
        ledPanel.add(this.csr4LED);
        ledPanel.add(this.csr3LED);
        ledPanel.add(this.csr2LED);
        ledPanel.add(this.csr1LED);
        ledPanel.add(this.csr0LED);
        
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new GridLayout(8,0));
        labelPanel.add(this.csr7Label);
        labelPanel.add(this.csr6Label);
        labelPanel.add(this.csr5Label);
        labelPanel.add(this.csr4Label);
        labelPanel.add(this.csr3Label);
        labelPanel.add(this.csr2Label);
        labelPanel.add(this.csr1Label);
        labelPanel.add(this.csr0Label);
        
        this.setLayout(new BorderLayout());
        this.add(ledPanel, BorderLayout.WEST);
        this.add(labelPanel, BorderLayout.EAST);        
    }
    
    /**
     * Masks each bit from 7 down and sets every LED on every call, so no LED keeps a stale state.
     * For csr1 = 0x81, 0x81 & 0x80 and 0x81 & 0x01 are nonzero, so the Camera Pwr and RAM A LEDs
     * light and the other six go dark.
     */
    public void refresh(St5k2Data st5k2Data)
    {
        final int csr = st5k2Data.csr1;
        this.csr7LED.setState((csr & 0x80) != 0);
        this.csr6LED.setState((csr & 0x40) != 0);
        this.csr5LED.setState((csr & 0x20) != 0);
        this.csr4LED.setState((csr & 0x10) != 0);
        this.csr3LED.setState((csr & 0x08) != 0);
        this.csr2LED.setState((csr & 0x04) != 0);
        this.csr1LED.setState((csr & 0x02) != 0);
        this.csr0LED.setState((csr & 0x01) != 0);
    }
    
    public static void main(String[] args)
    {
        St5k2Csr1Panel panel = new St5k2Csr1Panel();
        JFrame frame = new JFrame(panel.getClass().getName());
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setVisible(true);
        // Prints the packed size, which is the room the panel asks for at its preferred size.
        System.out.println("frame size " + frame.getSize());
    }
}
