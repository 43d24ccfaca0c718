package sal.st5k2d;

import java.awt.BorderLayout;
import java.beans.PropertyChangeSupport;

import javax.swing.JFrame;
import javax.swing.JPanel;

import sal.util.PropertyChangeProducer;

/** 
 * St5k2Uplink2Panel contains the uplink command panels.
 *
 * @see St5k2Uplink2Frame
 * @see St5k2SysCmdPanel
 */
public class St5k2Uplink2Panel extends JPanel implements PropertyChangeProducer
{
    
    private final static long serialVersionUID = 1L;
    
    private final St5k2SysCmdPanel   st5k2SysCmdPanel = new St5k2SysCmdPanel();
    /**
     * Both the Cohu and GigE panels are always created. The constructor places only one of them,
     * but both still get listeners and refreshes.
     */
    private final St5k2CohuCmdPanel  st5k2CohuCmdPanel = new St5k2CohuCmdPanel();
    private final St5k2GigeCmdPanel st5k2GigeCmdPanel = new St5k2GigeCmdPanel();
    private final St5k2QnxCmdPanel   st5k2QnxCmdPanel = new St5k2QnxCmdPanel();
    private final St5k2UserCmdPanel  st5k2UserCmdPanel = new St5k2UserCmdPanel();

    /**
     * Construct a St5k2Uplink2Panel and lay out its sub-panels
     * west, center, east and south.
     */
    public St5k2Uplink2Panel()
    {
	super();
	
  	this.setLayout(new BorderLayout());

  	this.add( st5k2SysCmdPanel, BorderLayout.WEST);
  	// the center shows the GigE panel for the 5400 configuration, the Cohu panel otherwise
  	if (St5k2Themes.getConfig5400())
  		this.add( st5k2GigeCmdPanel, BorderLayout.CENTER);
  	else
  		this.add( st5k2CohuCmdPanel, BorderLayout.CENTER);
  	this.add( st5k2QnxCmdPanel, BorderLayout.EAST);
  	this.add( st5k2UserCmdPanel, BorderLayout.SOUTH);
    }

    
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /**
     * Register listener to be notified upon changes.
     */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener pcl)
    {
    	// The listener reaches every sub-panel, including whichever of Cohu and GigE is not on
    	// screen. Adding the same listener twice doubles delivery.
    	changes.addPropertyChangeListener(pcl);
    	
    	this.st5k2SysCmdPanel.addPropertyChangeListener(pcl);
    	this.st5k2CohuCmdPanel.addPropertyChangeListener(pcl);
    	this.st5k2GigeCmdPanel.addPropertyChangeListener(pcl);
    	this.st5k2QnxCmdPanel.addPropertyChangeListener(pcl);
    	this.st5k2UserCmdPanel.addPropertyChangeListener(pcl);
    }

    /**
     * Remove a registered listener.
     */
    public void removePropertyChangeListener(java.beans.PropertyChangeListener pcl)
    {
    	// Must mirror the add list exactly, or a sub-panel keeps notifying a removed listener.
    	changes.removePropertyChangeListener(pcl);
    	
    	this.st5k2SysCmdPanel.removePropertyChangeListener(pcl);
    	this.st5k2CohuCmdPanel.removePropertyChangeListener(pcl);
    	this.st5k2GigeCmdPanel.removePropertyChangeListener(pcl);
    	this.st5k2QnxCmdPanel.removePropertyChangeListener(pcl);
    	this.st5k2UserCmdPanel.removePropertyChangeListener(pcl);
    }


    /**
     * Refresh the sub-panels of this St5k2Uplink2Panel with data from the St5k2Data structure.
     */
    public void refresh(St5k2Data st5kData)
    {
    	// Refresh reaches both the Cohu and GigE panels, whichever of them is shown.
    	this.st5k2SysCmdPanel.refresh(st5kData);
    	this.st5k2CohuCmdPanel.refresh(st5kData);
    	this.st5k2GigeCmdPanel.refresh(st5kData);
    	this.st5k2QnxCmdPanel.refresh(st5kData);
    	this.st5k2UserCmdPanel.refresh(st5kData);
    }
   
   

    /**
     * main() method to facilitate separate testing.
     */ 
    static public void main(String args[]) 
    {
	// Standalone harness. The center panel depends on St5k2Themes.getConfig5400() at construction
	// time.
	St5k2Uplink2Panel p = new St5k2Uplink2Panel();
	JFrame f = new JFrame(p.getClass().getName());
	f.getContentPane().add(p);
	
	f.pack();
	f.setVisible(true);
	System.out.println("frame size " + f.getSize());
    }

}
