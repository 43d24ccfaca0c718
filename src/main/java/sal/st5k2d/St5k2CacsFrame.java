/*
 * Shows CACS data in a window that holds one St5k2CacsPanel. A "st5k2data-cacs" property change
 * passes its new value through refresh to the panel, and setTheme hands colors to St5k2Themes for
 * that panel. Closing the window only hides it, so the frame and its panel keep their state and
 * can be shown again.
 */
package sal.st5k2d;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

/** St5k2 CACS frame */

public class St5k2CacsFrame extends JFrame implements PropertyChangeListener
{
    private static final long serialVersionUID = 1L;

    /** things to show */
    private final St5k2CacsPanel st5k2CacsPanel = new St5k2CacsPanel();

    /** St5k2CacsFrame
     */
    public St5k2CacsFrame(String title)
    {
        setTitle(title);

        getContentPane().add(st5k2CacsPanel);

        // Packing after the panel is added sizes the frame to that panel's preferred size.
        pack();

        addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent event) {
                    thisWindowClosing(event);
                }
            });

    }


    /** set panel colors */
    public void setTheme(Color foreground, Color background){
        St5k2Themes.setTheme(st5k2CacsPanel, foreground, background);
    }


    /** thisWindowClosing - hide the window 
     */
    void thisWindowClosing(WindowEvent event)
    {
        setVisible(false);
    }


    /** receive PropertyChange("st5k2data-cacs")
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        if(event.getPropertyName().equals("st5k2data-cacs"))
        {
            // The event's new value must be a St5k2Data or the cast throws ClassCastException;
            // events with any other property name are ignored.
            refresh( (St5k2Data)event.getNewValue() );
        }
    }
    
        
    /** push new data to panel
     */
    public void refresh(St5k2Data st5k2Data)
    {
        st5k2CacsPanel.refresh(st5k2Data);
    }
    
        
    /** main 
     */
    public static void main(String[] args)
    {
        St5k2CacsFrame f = new St5k2CacsFrame("Test");
        f.setVisible(true);
        System.out.println("frame size "+f.getSize());
    }
    
}
