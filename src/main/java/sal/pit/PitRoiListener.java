/*
 * Lets the user drag out rectangles on an AWT component and collects them as regions of interest.
 * A press anchors a rectangle, and each drag redraws its outline in XOR mode so the previous
 * outline is erased. A release after at least one drag stores the rectangle, mapped into crop-box
 * coordinates when a crop box is set, and fires NEW_ROI to property-change listeners. The state
 * field sequences these steps.
 */
package sal.pit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import sal.util.PropertyChangeProducer;

public class PitRoiListener implements PropertyChangeProducer {
  public static final String NEW_ROI = "NEW_ROI";

  private Component component;
  private Rectangle cropBox;
  private Vector roiList = new Vector();
  /**
   * 0 is idle, 1 pressed with no drag yet, 2 dragging with an outline on screen, and 3 only while
   * NEW_ROI is being fired.
   */
  private int state = 0;
  private Rectangle roi;
  private Color roiColor = Color.red;

  public PitRoiListener(Component component)
    {
      this.component = component;
      component.addMouseListener(new MouseAdapter()
          {
            public void mousePressed(MouseEvent event)
              {
                thisMousePressed(event);
              }
          });
      component.addMouseListener(new MouseAdapter()
          {
            public void mouseReleased(MouseEvent event)
              {
                thisMouseReleased(event);
              }
          });
      component.addMouseMotionListener(new MouseMotionAdapter()
          {
            public void mouseDragged(MouseEvent event)
              {
                thisMouseDragged(event);
              }
          });
    }

  public void thisMousePressed(MouseEvent event)
    {
      state = 1;
      Point p = event.getPoint();
      // The anchor starts with zero size; width and height later become signed offsets from it, so
      // they are negative when the drag moves up or left.
      roi = new Rectangle(p.x, p.y, 0, 0);
    }

  final void thisMouseDragged(MouseEvent event)
    {
      // The first drag only draws, because nothing is on screen to erase yet. Its point is not
      // clamped to the component, unlike the points of later drags.
      if (state == 1) {
        // draw first box
        Point p = event.getPoint();
        // Sizes are inclusive of both end pixels: a press at x 10 and a drag to 19 gives width 10,
        // while a drag to 7 gives -2, which drawBox normalizes.
        roi.width = p.x - roi.x + 1;
        roi.height = p.y - roi.y + 1;
        Graphics g = component.getGraphics();
        g.setXORMode(roiColor);
        drawBox(g, roi);
        g.dispose();
        state = 2;
      } else if (state == 2) {
        // remove old box, draw new box
        Graphics g = component.getGraphics();
        // Drawing the same outline twice in XOR mode restores the original pixels, so the old box
        // must be drawn again before roi is updated, or a stale outline stays on screen.
        g.setXORMode(roiColor);
        // remove old box
        drawBox(g, roi);
        // draw new box
        Point p = event.getPoint();
        Dimension size = component.getSize();
        // Keeps the dragged corner inside the component, 0..width-1 and 0..height-1.
        p.x = Math.max(p.x, 0);
        p.y = Math.max(p.y, 0);
        p.x = Math.min(p.x, size.width - 1);
        p.y = Math.min(p.y, size.height - 1);
        roi.width = p.x - roi.x + 1;
        roi.height = p.y - roi.y + 1;
        drawBox(g, roi);
        g.dispose();
      }
    }

  final void thisMouseReleased(MouseEvent event)
    {
      // A press and release with no drag in between leaves state at 1, so that click stores
      // nothing and only resets the state.
      if (state == 2) {
        state = 3;
        if (cropBox != null) {
          // compute actual coordinates
          Dimension size = component.getSize();
          // Scales component pixels to crop-box units. For example, with a crop width of 400 shown
          // on a 200-pixel component, fx is 2, so a display x of 10 becomes 20 plus cropBox.x.
          // Results are truncated by the int cast.
          double fx = (double)cropBox.width / (double)size.width;
          int x = (int)(fx * roi.x) + cropBox.x;
          int w = (int)(fx * roi.width);
          double fy = (double)cropBox.height / (double)size.height;
          int y = (int)(fy * roi.y) + cropBox.y;
          int h = (int)(fy * roi.height);
          roi = new Rectangle(x, y, w, h);
        }
        roiList.addElement(roi);
        // With a null old value the event always fires. Listeners run during this call, while
        // state is still 3, so the rectangle has already been added to the list when they see it.
        changes.firePropertyChange(NEW_ROI, null, roi);
        state = 0;
      } else {
        state = 0;
      }
    }

  public void setCropBox(Rectangle cropBox)
    {
      this.cropBox = cropBox;
    }

  public void drawBox(Graphics g, Rectangle roi)
    {
      int x = roi.x;
      int y = roi.y;
      int w = roi.width;
      int h = roi.height;
      // Turns a negative size into a positive one and moves the origin back: x 10 and width -2
      // become w 3 and x 7, which covers pixels 7 to 10.
      if (w < 0) {
        w = Math.abs(w) + 1;
        x -= w;
      }
      if (h < 0) {
        h = Math.abs(h) + 1;
        y -= h;
      }
      Dimension size   = component.getSize();
      // drawRect spans w+1 pixels, so this keeps the right and bottom edges at or before size-1.
      w = Math.min(w, size.width  - x - 1);
      h = Math.min(h, size.height - y - 1);
      g.drawRect(x, y, w, h);
    }

  public void drawBoxes(Graphics g)
    {
      // The caller's Graphics is left in XOR mode afterwards.
      g.setXORMode(roiColor);
      for (int i = 0; i < roiList.size(); i++) {
        Rectangle roi = (Rectangle)roiList.elementAt(i);
        if (cropBox != null) {
          // compute displayed coordinates
          Dimension size = component.getSize();
          // Inverse of the mapping in thisMouseReleased, turning stored crop-box coordinates back
          // into component pixels for display.
          double fx = (double)size.width / (double)cropBox.width;
          int x = (int)(fx * (roi.x - cropBox.x));
          int w = (int)(fx * roi.width);
          double fy = (double)size.height / (double)cropBox.height;
          int y = (int)(fy * (roi.y - cropBox.y));
          int h = (int)(fy * roi.height);
          roi = new Rectangle(x, y, w, h);
        }
        drawBox(g, roi);
      }
      if (state == 2) {
        // Here roi is the field holding the in-progress drag, already in component pixels, because
        // the loop variable is out of scope after the loop.
        drawBox(g, roi);
      }
    }

  public void clear()
    {
      // Only the stored list is replaced; a drag in progress keeps its state and its rectangle.
      roiList = new Vector();
    }

  //  ---------------------------------------------- PropertyChangeProducer Part
  private PropertyChangeSupport changes = new PropertyChangeSupport(this);

  /**
   * Listeners added here receive NEW_ROI with the new rectangle as the new value.
   */
  public void addPropertyChangeListener(PropertyChangeListener pcl)
    {
      changes.addPropertyChangeListener(pcl);
    }

  public void removePropertyChangeListener(PropertyChangeListener pcl)
    {
      changes.removePropertyChangeListener(pcl);
    }

}
