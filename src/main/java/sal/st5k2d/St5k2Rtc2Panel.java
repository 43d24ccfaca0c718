/*
 * Offers one button that sets the ST5000's clock from this computer's clock. A press builds a
 * "date" command from the current UTC time, followed by a "rtc -s hw" command. Both are sent in
 * that order as "command" property changes to registered listeners. The panel takes no status
 * data, and refresh ignores its argument.
 */
package sal.st5k2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/** 
 * <p>Panel containing the RTC2 controls.
 * 
 */


public class St5k2Rtc2Panel extends JPanel {

  private static final long serialVersionUID = 1L;
  
  private TitledBorder border = 
      BorderFactory.createTitledBorder("Real Time Clock Configuration");

  // command buttons

  private final JButton setButton = new JButton("Set time in the ST5000 computer"); 
   
  /** default constructor */
  public St5k2Rtc2Panel () {

    setBorder(border);

    add(setButton);

    // set the toolTips

    setButton.setToolTipText("Sends the current time to the ST5000 using this computer's clock");

    // add the actionListener

    setButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setButtonActionPerformed(e);
      }
    });
  }

  /**
   * Reads the time in a zero-offset zone and emits two commands. For example, month index 2, day 7
   * and time 9:05:03 give "date " followed by the unpadded year and "03070905.03". The month gets
   * +1 because Calendar counts from 0, and each field after the year is padded to two digits.
   */
  private void setButtonActionPerformed(ActionEvent e)  {
    
    // query the time
    
    String [] ids = TimeZone.getAvailableIDs(0);  // need GMT
    // getAvailableIDs(0) lists zones whose raw offset is zero. A SimpleTimeZone built with offset
    // 0 and no daylight rules reads plain UTC whichever ID comes first. An empty list would throw
    // an ArrayIndexOutOfBoundsException here.
    SimpleTimeZone gmt = new SimpleTimeZone(0,ids[0]);
    GregorianCalendar cal = new GregorianCalendar(gmt);

    System.out.println(getClass().getName()+": time: "+cal.getTime());

    // parse it out

    int y=cal.get(Calendar.YEAR);
    int m=cal.get(Calendar.MONTH); // starts with 0
    int d=cal.get(Calendar.DAY_OF_MONTH);

    int hh=cal.get(Calendar.HOUR_OF_DAY); 
    int mm=cal.get(Calendar.MINUTE);
    int ss=cal.get(Calendar.SECOND);

    // format it

    DecimalFormat myFormatter = new DecimalFormat("00");

    // get it to the command handler

    String cmd="date ";
    cmd += y; 
    cmd += myFormatter.format(m+1);
    cmd += myFormatter.format(d);
    cmd += myFormatter.format(hh);
    cmd += myFormatter.format(mm);
    cmd += ".";
    cmd += myFormatter.format(ss);    
    // The date command is fired before the rtc command, and listeners receive them in that order.
    // The null old value makes both fire on every press.
    changes.firePropertyChange("command",null,cmd);
    
    // sync it
    
    changes.firePropertyChange("command",null,"rtc -s hw");
  }

  /**
   * Matches the refresh(St5k2Data) method of the other panels but reads nothing, since this panel
   * shows no status.
   */
  public void refresh(St5k2Data st5k2Data) {
    return;
  }

  // pass up the command
  
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /**  adds a listener for the issued commands */
    public void addPropertyChangeListener(PropertyChangeListener pcl){
	changes.addPropertyChangeListener(pcl);
    }

    /**  removes a listener for the issued commands */
    public void removePropertyChangeListener(PropertyChangeListener pcl){
	changes.removePropertyChangeListener(pcl);
    }

  /** standalone display for testing */
  public static void main(String[] args) {
    // Standalone display: no listeners are attached, so pressing the button only prints the time
    // to standard output.
    St5k2Rtc2Panel p = new St5k2Rtc2Panel();
    JFrame f = new JFrame(p.getClass().getName());
    f.getContentPane().add(p);
    f.pack();
    f.setVisible(true);   
    System.out.println("frame size "+f.getSize());
  }
}
