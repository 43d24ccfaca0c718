package sal.st5k2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JComponent;

import sal.util.PropertyChangeProducer;

/**
Thumbnail graphics viewer.

 <p>
This widget draws a 'star' for each target.
The color of each star is determined by the target status.
*/
public class St5k2ThumbNailCanvas extends JComponent implements PropertyChangeProducer {

  private static final long serialVersionUID = 1L;
  // PropertyChange keys
  /**
     Property Change Key: thumbnail-pressed.
  */
  public static final String THUMBNAIL_PRESSED = "thumbnail-pressed";
  /**
     Property Change Key: thumbnail-released.
  */
  public static final String THUMBNAIL_RELEASED = "thumbnail-released";

  /**
   * Target x and y are in this 740 by 460 space. Painting and clicks scale between it and the
   * actual widget size.
   */
  private final int nx = 740;
  private final int ny = 460;
  private final Vector targets = new Vector();
  /**
   * The box number of each target, in the same order.
   */
  private final Vector tnums = new Vector();

  private static final int STARSIZE = 4;
  /**
   * Box number of the flagged star; -1 flags no star.
   */
  private int flagSpot = -1;

  /**
     Creates a Thumbnail Canvas
  */
  public St5k2ThumbNailCanvas() {
    super();

    // set the event listeners

    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        thisComponentResized(e);
      }
    });

    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        thisMousePressed(e);
      }
    });

    addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        thisMouseReleased(e);
      }
    });
  }

  /**
     Set a preferred widget size.
  */
  public Dimension getPreferredSize() {
    // This is one tenth of the target space, for example 740/10 = 74 by 460/10 = 46 pixels.
    final Dimension size = new Dimension(nx/10, ny/10);
    return size;
  }

  //------------------------------------------------------------------------------
  // Event handlers
  //------------------------------------------------------------------------------

  final void thisComponentResized(ComponentEvent e) {
            Dimension size = getSize();
            // The buffer is rebuilt at the new size; otherwise paint would keep drawing into an
            // image sized for the old bounds.
            offScreenImage = createImage(size.width, size.height);
  }
  /**
     Process a mouse down event. A mouse down event in the canvas
     sends a THUMBNAIL_PRESSED property change event with the box number of the nearest target.
  */
  public  void thisMousePressed(MouseEvent e) {
            Dimension size = getSize();
            double xscale = size.width/(double) nx;
            double yscale = size.height/(double) ny;
            // The pixel position is mapped back to target space and rounded. For example, at a
            // width of 74 the scale is 0.1, so a click at x = 10 gives mx = 100.
            final int mx = (int) ((double) e.getX() / xscale + 0.5);
            final int my = (int) ((double) e.getY() / yscale + 0.5);
            // With no targets, mr stays at MAX_VALUE and ix at -1, so no event fires.
            int mr = Integer.MAX_VALUE;
            int ix = -1;
            // find the target nearest to the click
            for (int i=0; i<targets.size(); ++i) {
                 final St5k2Target target = (St5k2Target) targets.elementAt(i);
                 int x = (int) target.x;
                 int y = (int) target.y;
                 // Squared distance in target units; a tie keeps the lower index because the test
                 // is strict.
                 int r = (x-mx)*(x-mx) + (y-my)*(y-my);
                 if (r < mr) {
                      mr = r;
                      ix = ((Integer) tnums.elementAt(i)).intValue();
                 }
            }
            // 5000 squared units is a radius of about 70.7 target units. Clicks farther than that
            // from every star are ignored.
            if (mr < 5000) {
                changes.firePropertyChange(THUMBNAIL_PRESSED, null, new Integer(ix));
            }
  }
  /**
     Process a mouse up event. A mouse up event in the canvas
     sends a THUMBNAIL_RELEASED property change event.
  */
  public  void thisMouseReleased(MouseEvent e) {
        // Both values are null, which PropertyChangeSupport still delivers, so a release always
        // fires, even without a matching press.
        changes.firePropertyChange(THUMBNAIL_RELEASED, null, null);
  }

  //------------------------------------------------------------------------------
  // methods
  //------------------------------------------------------------------------------
  /**
     Clear all drawn stars.
  */
  public void clearStars() {
     // This neither resets flagSpot nor repaints.
     targets.removeAllElements();
     tnums.removeAllElements();
  }

  /**
     Add a target star, the one in box tnum, to the drawing.
  */
  public void addTarget(St5k2Target t, int tnum) {
     // tnums grows first and clearStars empties it last, so it is never shorter than targets.
     tnums.addElement(new Integer(tnum));
     targets.addElement(t);
  }

  /**
     Flag a spot with a special color (magenta)
  */
  public void flagSpot(int tnum) { flagSpot = tnum; }

  /**
     Paint this canvas.
  */
  public void update(Graphics g) { paint(g); }

  private Image             offScreenImage = null;
  private Graphics          offScreenGraphics;

  /**
     Paint the stars that have been loaded by addTarget().
  */
  public void paint(Graphics g) {
    Dimension size = getSize();
    // The buffer is created lazily and reused until a resize replaces it.
    if (offScreenImage == null) offScreenImage = createImage(size.width, size.height);
    offScreenGraphics = offScreenImage.getGraphics();
    offScreenGraphics.setColor(Color.black);
    // The whole buffer is cleared to black each time, so stars that were removed disappear.
    offScreenGraphics.fillRect(0, 0, size.width, size.height);
    double xscale = size.width/(double) nx;
    double yscale = size.height/(double) ny;

    for (int i=0; i<targets.size(); ++i) {
        final St5k2Target target = (St5k2Target) targets.elementAt(i);
        // This is the scaled top-left corner of the oval; the star stays 4 pixels wide whatever
        // the scale.
        int x = (int) (target.x*xscale);
        int y = (int) (target.y*yscale);
        Color c;
        c = St5k2Codes.targetStatusColor(target.status);
        // The flagged box overrides the status color.
        if (((Integer) tnums.elementAt(i)).intValue() == flagSpot) c = Color.magenta;
        offScreenGraphics.setColor(c);
        offScreenGraphics.fillOval(x, y, STARSIZE, STARSIZE);
    }
    g.drawImage(offScreenImage, 0, 0, this);
  }

  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	/**
	 	Register a listener for property change keys
	*/
	public void addPropertyChangeListener(PropertyChangeListener pcl)
		{ changes.addPropertyChangeListener(pcl); }

	/**
	 	Deregister a listener for property change keys
	*/
	public void removePropertyChangeListener(PropertyChangeListener pcl)
		{ changes.removePropertyChangeListener(pcl); }
}
