/*
 * Displays an image scaled to fill the panel, showing only the region inside a crop rectangle, and
 * can overlay region-of-interest boxes drawn by a PitRoiListener. setImage and setCropBox change
 * what is shown and then repaint. paint draws into an off-screen image kept in itmp, and a resize
 * discards it so it is recreated at the new size. Property-change listeners are registered both
 * here and on the ROI listener, so they also receive its events.
 */
package sal.pit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;

import sal.util.PropertyChangeProducer;

public class PitImageCanvas extends JPanel implements PropertyChangeProducer
{
  private static final long serialVersionUID = 2195983459792476202L;

  /**
   * doBoxes decides whether a PitRoiListener is created; without it, box drawing and the ROI calls
   * in clear, setImage and setCropBox are skipped. The crop box starts as the whole nx by ny
   * image.
   */
  public PitImageCanvas (int nx_in, int ny_in, boolean doBoxes)
  {
    //--------------------------------------
    setSize (nx_in,ny_in);
    nx = nx_in;
    ny = ny_in;
    cropBox = new Rectangle (0,0,nx,ny);

    //--------------------------------------
    if (doBoxes) {
      pitRoiListener = new PitRoiListener (this);
    }

    //--------------------------------------
    addComponentListener (new ComponentAdapter() {
      public void componentResized (ComponentEvent E) {
        thisComponentResized (E);
      }
    });
  }

  public PitImageCanvas (int nx, int ny) {
    this (nx, ny, false);
  }

  public PitImageCanvas () {
    this (640, 480, false);
  }

  public Dimension getMinimumSize ()
  {
    Dimension d = new Dimension (nx,ny);
    return d;
  }

  /**
   * Dropping the buffer makes the next paint allocate one that matches the new component size.
   */
  final void thisComponentResized (ComponentEvent E) {
    itmp = null;
  }

  public void setImage (Image image, int nx, int ny, int[] data) {
    this.image = image;
    this.nx    = nx;
    this.ny    = ny;
    this.data  = data;

    // A new image resets the crop to its full extent, so 320 by 240 gives (0,0,320,240), and the
    // ROI listener gets the same rectangle.
    cropBox = new Rectangle (0, 0, nx, ny);
    if (pitRoiListener != null) {
      pitRoiListener.setCropBox (cropBox);
    }
    repaint();
  }

  public void setCropBox (Rectangle cropBox) {
    this.cropBox = cropBox;
    if (pitRoiListener != null) {
      pitRoiListener.setCropBox (cropBox);
    }
    repaint();
  }

  public void clear () {
    if (pitRoiListener != null) {
      pitRoiListener.clear();
    }
    repaint();
  }

  public void update (Graphics g) {
    paint(g);
  }

  public void paint (Graphics g)
  {
    Dimension cs = getSize();

    if (image != null)
    {
        if (itmp == null) {
            itmp = createImage (cs.width,cs.height);
        }

        Graphics gtmp = itmp.getGraphics();

        int dx1 = 0;   //destination
        int dy1 = 0;
        int dx2 = cs.width;
        int dy2 = cs.height;
        // The crop region is stretched over the whole component: a crop of (10,20,100,50) on a 640
        // by 480 panel maps source x 10..110 and y 20..70 onto 0..640 and 0..480.
        int sx1 = cropBox.x;
        int sy1 = cropBox.y;
        int sx2 = sx1 + cropBox.width;
        int sy2 = sy1 + cropBox.height;

        // Transparent pixels are painted yellow. The boxes are then drawn on top, and the finished
        // buffer is copied to the screen in one step.
        gtmp.drawImage (image,
                        dx1, dy1,
                        dx2, dy2,
                        sx1, sy1,
                        sx2, sy2,
                        Color.yellow,
                        this);

        if (pitRoiListener != null) {
          pitRoiListener.drawBoxes (gtmp);
        }

        g.drawImage (itmp, 0, 0, null);
        itmp.flush();

        gtmp.dispose();
    }
    else {
      g.setColor(Color.black);
      g.fillRect (0, 0, cs.width, cs.height);
    }
  }

  private PropertyChangeSupport changes = new PropertyChangeSupport (this);

  public void addPropertyChangeListener (PropertyChangeListener pcl) {
    changes.addPropertyChangeListener (pcl);
    if (pitRoiListener != null) {
      pitRoiListener.addPropertyChangeListener (pcl);
    }
  }

  public void removePropertyChangeListener (PropertyChangeListener pcl) {
    changes.removePropertyChangeListener (pcl);
    if (pitRoiListener != null) {
      pitRoiListener.removePropertyChangeListener (pcl);
    }
  }

  protected Image itmp = null;

  protected Image image;
  protected int nx, ny;
  protected int data[];
  private   Rectangle cropBox;

  private PitRoiListener pitRoiListener;
}
