/*
 * Displays the csr2 bits of a St5k2Data snapshot read-only, as an LED column beside labels that
 * name each bit, with bit 7 at the top. It has no buttons or listeners, and its only input is the
 * data passed to refresh, which sets all eight LEDs on each call. The layout is fixed once in the
 * constructor, and main shows the panel alone in a frame.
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

public class St5k2Csr2Panel extends JComponent
{
    static private final long serialVersionUID = 1L;
    /**
     * Static, so one border object is shared by every instance of this panel.
     */
    static private final TitledBorder border =
        BorderFactory.createTitledBorder("ST5251 CSR2 (0x104) Status");
    /**
     * One LED per register bit. Each is matched to its label only by the order both are added
     * below.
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
    
    public St5k2Csr2Panel()
    {
        this.setBorder(border);
        
        // Texts run from bit 7 down, the same order the LEDs are added. Changing one order without
        // the other would mislabel bits.
        this.csr7Label.setText("Cam Aux 2");
        this.csr6Label.setText("Cam Aux 1");
        this.csr5Label.setText("Gain Down");
        this.csr4Label.setText("Gain High");
        this.csr3Label.setText("TBD");
        this.csr2Label.setText("Shutter 3");
        this.csr1Label.setText("Shutter 2");
        this.csr0Label.setText("Shutter 1");
        
        this.csr7Label.setToolTipText("Camera Aux Bit 2 (not assigned)");
        this.csr6Label.setToolTipText("Camera Aux Bit 1 (not assigned)");
        this.csr5Label.setToolTipText("Direction for the Digital Gain Pot");
        this.csr4Label.setToolTipText("Step for the Digital Gain Pot");
        this.csr3Label.setToolTipText("TBD");
        this.csr2Label.setToolTipText("Shutter Code Bit 3 (MSB)");
        this.csr1Label.setToolTipText("Shutter Code Bit 2 (middle bit)");
        this.csr0Label.setToolTipText("Shutter Code Bit 1 (LSB)");
        
        JPanel ledPanel = new JPanel();
        // Eight rows with a computed column count give one column of eight cells. The label grid
        // uses the same shape, so each label sits level with its LED.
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
        
        // The LEDs go WEST and the labels EAST with nothing at CENTER, so extra width opens a gap
        // between the two columns instead of widening either one.
        this.setLayout(new BorderLayout());
        this.add(ledPanel, BorderLayout.WEST);
        this.add(labelPanel, BorderLayout.EAST);        
    }
    
    /**
     * Only the low eight bits of csr2 are tested. For csr2 = 0x30, Gain Down and Gain High light.
     * For 0x07, the three Shutter LEDs light and the rest go dark.
     */
    public void refresh(St5k2Data st5k2Data)
    {
        // A value wider than a byte, or negative, is still handled: csr2 = -1 has every low bit
        // set, so all eight LEDs light.
        final int csr = st5k2Data.csr2;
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
        St5k2Csr2Panel panel = new St5k2Csr2Panel();
        JFrame frame = new JFrame(panel.getClass().getName());
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setVisible(true);
        // Prints the packed size, which is the room the panel asks for at its preferred size.
        System.out.println("frame size " + frame.getSize());
    }
}
