package sal.st5k2d;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
A frame holding a scrolling trackbox panel. This frame operates
as a PropertyChangeListener listening for "st5k2data-mkii" and
"st5k2data-mkiid" events.
*/
public class St5k2TrackBox1Frame extends JFrame implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;
    
  /**
   * The panel is the only content and sits inside a scroll pane. setTheme recolors only the panel,
   * so the scroll pane keeps its own colors.
   */
  private final St5k2TrackBox1Panel st5k2TrackBox1Panel = new St5k2TrackBox1Panel();

  /**
  * Create the frame with the given title.
  */
  public St5k2TrackBox1Frame(String title) {
    super();
    setTitle(title);
    JScrollPane sp = new JScrollPane(st5k2TrackBox1Panel);
    getContentPane().add(sp);
    pack();
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            thisWindowClosing(e);
        }
    });
  }

	/**
		Sets the foreground and background color scheme in the window and its components.
	*/
	public void setTheme(Color fg, Color bg) {
		St5k2Themes.setTheme(st5k2TrackBox1Panel, fg, bg);
	}

	/**
		Handle window closing event.
	*/
	void thisWindowClosing(WindowEvent e) { setVisible(false); }

	/**
		Register a property change listener with this component.
	*/
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		// Listeners go to the panel, not the frame, so the events they receive come from the
		// panel.
		st5k2TrackBox1Panel.addPropertyChangeListener(pcl); }

	/**
		Remove a property change listener with this component.
	*/
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		st5k2TrackBox1Panel.removePropertyChangeListener(pcl); }

	/**
		The handler for property change events.
		Refreshes the window on these property change event keys
		<ul>
		<li>"st5k2data-mkii"
		<li>"st5k2data-mkiid"
		</ul>
	*/
    public void propertyChange(PropertyChangeEvent ev) {
		final String name = ev.getPropertyName();
		// Both keys refresh the same way, and all other keys are ignored. The new value must be a
		// St5k2Data, or the cast throws.
		if (name.equals("st5k2data-mkii")) {
			final St5k2Data st5k2Data = (St5k2Data) ev.getNewValue();
			refresh(st5k2Data);
		} else if (name.equals("st5k2data-mkiid")) {
			final St5k2Data st5k2Data = (St5k2Data) ev.getNewValue();
			refresh(st5k2Data);
		}
    }

	/**
		Refresh the window fields
	*/
	public void refresh(St5k2Data st5k2Data) {
         st5k2TrackBox1Panel.refresh(st5k2Data);
    }
}
