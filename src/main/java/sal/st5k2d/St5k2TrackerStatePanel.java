package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.widgets.LED;

/** 
 * St5k2TrackerStatePanel displays the status of the tracker
 * with solid green LEDs.
 * 
 * @see St5k2Data
 */
public class St5k2TrackerStatePanel extends JPanel
{
   
    private final static long serialVersionUID = 1L;
    
    // Titled border to contain the other elements
    private static final TitledBorder border = BorderFactory.createTitledBorder("Tracker State");

    // Titles for the states
    private final JLabel idleLabel = new JLabel("Idle");
    private final JLabel expaLabel = new JLabel("Acq Expose");
    private final JLabel acquiringLabel = new JLabel("Acquiring");
    private final JLabel exptLabel = new JLabel("Trk Expose");
 	private final JLabel trackingLabel = new JLabel("Tracking");
 
    private final Color color = Color.green;
    private final LED idleLED = new LED(color);
    private final LED expaLED = new LED(color);
    private final LED acquiringLED = new LED(color);
	private final LED exptLED = new LED(color);
	private final LED trackingLED = new LED(color);
	      
    /**
     * Construct a St5k2TrackerStatePanel and lay out the labels and LEDs
     */
    public St5k2TrackerStatePanel() 
    {
	super();
	
    	this.setBorder(border);
    	
    	// Tool tips for the trackers and their state
    	idleLabel.setToolTipText("ST5000 is idle (not tracking)");
    	expaLabel.setToolTipText("ST5000 is exposing the acquisition image");
    	acquiringLabel.setToolTipText("ST5000 is acquiring targets");
    	exptLabel.setToolTipText("ST5000 is exposing a new tracking image");
    	trackingLabel.setToolTipText("ST5000 is computing the disturbance");

	//JPanel with the on & off LEDs
	JPanel p1 = new JPanel();
	// One column with one row per LED. LEDs here and labels in p2 must be added in the same order
	// so each LED sits beside its state name.
	p1.setLayout(new GridLayout(0,1));
    	p1.add(idleLED);
    	p1.add(expaLED);
    	p1.add(acquiringLED);
    	p1.add(exptLED);
    	p1.add(trackingLED);
	
	//JPanel with the on & off Labels
	JPanel p2 = new JPanel();
	p2.setLayout(new GridLayout(0,1));
    	p2.add(idleLabel);
    	p2.add(expaLabel);
    	p2.add(acquiringLabel);
    	p2.add(exptLabel);
    	p2.add(trackingLabel);

	setLayout(new BorderLayout());
    	add(p1, BorderLayout.WEST);
    	add(p2, BorderLayout.CENTER);
    	
    }

    /**
     * Refresh this panel to reflect the current state of the system.
     */
    public void refresh(St5k2Data st5k2Data)
    {
		// get state information
		int state = st5k2Data.st5k_state;

		// For state codes 0 to 3 exactly one of these four LEDs is lit, and for any other code
		// none of them is.
		idleLED.setState(state==0);
		expaLED.setState(state==1);
		acquiringLED.setState(state==2);
		exptLED.setState(state==3);

		// The tracking LED is lit for both 3 and 4, so in state 3 it shows together with the
		// tracking-exposure LED. Any code outside 0 to 4 leaves every LED off.
		if( state==3 )
		{
			// exposing a new tracking image
			trackingLED.setState(true);
		}
		else if( state==4 )
		{
			// tracking state
			trackingLED.setState(true);
		}
		else
		{
			trackingLED.setState(false);
		}
    }

 

    /**
     * main() to permit execution during development.
     */
    static public void main(String args[]) 
    {
	St5k2TrackerStatePanel p = new St5k2TrackerStatePanel();
	JFrame f = new JFrame(p.getClass().getName());
	f.getContentPane().add(p);
	
	f.pack();
	f.setVisible(true);
	System.out.println("frame size " + f.getSize());
    }

}
