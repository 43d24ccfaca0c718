/*
 * Gathers the star camera's status, catalog, axis, guide and attitude panels into one window and
 * fans every incoming St5k2Data sample out to all of them. The frame is a PropertyChangeListener,
 * so a data producer registers it and delivers samples under one of three property names. Each
 * sample reaches all five panels through refresh. setTheme passes one foreground/background pair
 * to each panel through St5k2Themes.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
	Attitude frame for the ST5K II tracking star camera.

    @see St5k2CatalogPanel
    @see St5k2GuidePanel
    @see St5k2AxisPanel
    @see St5k2AttitudePanel

*/
public class St5k2AttitudeFrame extends JFrame implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;

    /**
     * All five panels are refreshed and themed, but only those added to p1 or p2 below appear in
     * the window.
     */
    private final St5k2AttitudePanel  st5k2AttitudePanel  = new St5k2AttitudePanel();
    private final St5k2AxisPanel      st5k2AxisPanel      = new St5k2AxisPanel();
    private final St5k2CatalogPanel   st5k2CatalogPanel   = new St5k2CatalogPanel();
    private final St5k2GuidePanel     st5k2GuidePanel     = new St5k2GuidePanel();
    private final St5k2LisStatusPanel st5k2LisStatusPanel = new St5k2LisStatusPanel();

    public St5k2AttitudeFrame(String title)
    {
	super();

	setTitle(title);

	/* box 1 */
	JPanel p1;

	p1 = new JPanel();
	// A vertical box in the West region holds the status, catalog and axis panels, top to bottom.
	p1.setLayout(new BoxLayout(p1,BoxLayout.Y_AXIS));
	p1.add(st5k2LisStatusPanel);
	p1.add(st5k2CatalogPanel);
	p1.add(st5k2AxisPanel);

	/* box 2 */
	JPanel p2;

	p2 = new JPanel();
	p2.setLayout(new BoxLayout(p2,BoxLayout.Y_AXIS));
	p2.add(st5k2AttitudePanel);

	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(p1,"West");
	getContentPane().add(p2,"East");

	// Sizes the frame to its panels' preferred sizes, so main can show it without setting a size.
	pack();

	// close button
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent event) { thisWindowClosing(event); }
	});
    }

    public void setTheme(Color fg,Color bg)
    {
	St5k2Themes.setTheme(st5k2AttitudePanel,fg,bg);
	St5k2Themes.setTheme(st5k2AxisPanel,fg,bg);
	St5k2Themes.setTheme(st5k2CatalogPanel,fg,bg);
	St5k2Themes.setTheme(st5k2GuidePanel,fg,bg);
	St5k2Themes.setTheme(st5k2LisStatusPanel,fg,bg);
    }

    /**
     * Only hides the window, so it can be shown again and still keeps receiving refreshes.
     */
    void thisWindowClosing(WindowEvent event) { setVisible(false); }

    public void propertyChange(PropertyChangeEvent event)
    {
	// All three property names take the same path, and any other name is ignored. The new value is
	// cast without a check, so a non-St5k2Data value throws ClassCastException.
	if (event.getPropertyName().equals("st5k2data-mkii"))
	{
	    refresh((St5k2Data)event.getNewValue());
	}
	else if (event.getPropertyName().equals("st5k2data-mkiid"))
	{
	    refresh((St5k2Data)event.getNewValue());
	}
  else if (event.getPropertyName().equals("st5k2data-cacs"))
  {
    refresh((St5k2Data)event.getNewValue());
  }
    }

    /**
     * Every panel receives the same sample object, with the attitude panel updated last.
     */
    public void refresh(St5k2Data st5k2Data)
    {
	st5k2LisStatusPanel.refresh(st5k2Data);
	st5k2CatalogPanel.refresh(st5k2Data);
	st5k2GuidePanel.refresh(st5k2Data);
	st5k2AxisPanel.refresh(st5k2Data);

	st5k2AttitudePanel.refresh(st5k2Data);
    }

    /**
     * Opens an empty test frame with no data source and prints its packed size.
     */
    public static void main(String[] args)
    {
	St5k2AttitudeFrame f = new St5k2AttitudeFrame("Test");
	f.setVisible(true);

	System.out.println("frame size "+f.getSize());
    }
}
