/*
 * Paints the value scale beside a spot chart. The top edge shows ycenter + yrange/2 and the bottom
 * edge shows ycenter - yrange/2. Between them, a power-of-two count of evenly spaced labels steps
 * down linearly. The center and range arrive through the setters or through property-change events
 * named "ycenter" and "yrange", and each update repaints, so paint always reads the latest pair.
 */
package sal.widgets.spotchart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import sal.st5k2d.St5k2Themes;
import sal.util.Format;

public class SpotChartYLabel
    extends JComponent
    implements PropertyChangeListener
{
private static final long serialVersionUID = 2292189206621612823L;

    private double ycenter = 0.0;
    private double yrange  = 10.0;
    private Color backColor = St5k2Themes.SPOTCHART_BACKGROUND;
    private Color textColor = St5k2Themes.SPOTCHART_TEXTCOLOR;

    public Dimension getPreferredSize()
    {
        // The preferred size is a square whose side is the pixel width of six digits in the
        // current font.
        int width = getFontMetrics(getFont()).stringWidth("000000");
        Dimension size = new Dimension (width, width);
        return size;
    }

    public void setBackColor(Color color) { backColor = color; repaint(); }

    public void setTextColor(Color color) { textColor = color; repaint(); }

    public void setCenter(double ycenter) { this.ycenter = ycenter; repaint(); }

    public void setRange(double range) { yrange = range; repaint(); }

    public void propertyChange (PropertyChangeEvent event)
    {
        if (event != null)
        {
            if (event.getPropertyName().equals("ycenter"))
            {
                // The new value must be a Double, because any other type makes this cast throw.
                ycenter = ((Double) event.getNewValue()).doubleValue();
                repaint();
            }
            else if (event.getPropertyName().equals("yrange"))
            {
                yrange = ((Double) event.getNewValue()).doubleValue();
                repaint();
            }
        }
    }

    public void paint (Graphics g)
    {
        String s;                       // text to be displayed
        double value;                   // value of text to be displayed
        double frac;                    // fractional position of text
        int    y;                       // y position
        int    x;                       // x position (set to 0 always)
        int    i;                       // counter
        int    nparts;                  // number of labeled increments
        int    n;                       // used to compute 'nparts'
        Dimension size = getSize();
        int fontHeight = getFontMetrics(getFont()).getHeight();

        g.setColor (backColor);
        g.clipRect(0,0,size.width,size.height);
        g.fillRect(0,0,size.width-1,size.height-1);

        g.setColor (textColor);

        x = 0;
        y = fontHeight;
        // Putting the baseline one font height down keeps the top label fully inside the
        // component.
        value = ycenter + yrange / 2.0;
        s = Format.toString(value, 6);
        g.drawString (s, x, y);

        x = 0;
        y = size.height;
        value = ycenter - yrange / 2.0;
        s = Format.toString(value, 6);
        g.drawString (s, x, y);

// The number ('nparts') of increments labeled on the y axis should be a
// power of 2 times the nominal increment, which is 50. Seach for this 
// number now

        nparts = size.height / 50;
        // This rounds height/50 up to the next power of two above it. A 300-pixel label gives 6,
        // then floor(log2 6)+1 = 3, so 8 parts and 7 interior labels at eighths. Below 50 pixels,
        // nparts is 0, the log is negative infinity, pow yields 0, and no interior labels are
        // drawn.
        n = (int) (Math.log (nparts) / Math.log (2.0)) + 1;
        nparts = (int) Math.pow (2.0, n);

        for (i=0; i<nparts-1; i++)
        {
            frac = ((double) (i+1)) / nparts;
            x = 0;
            // Adding half a font height lowers the baseline so the text sits centered on its
            // fractional mark.
            y = ((int) (frac * size.height)) + fontHeight / 2;
            // The value falls linearly from the top value: with ycenter 0, yrange 10 and frac 1/8
            // it is 5 - 1.25 = 3.75.
            value = ycenter + yrange / 2.0 - frac * yrange;
            s = Format.toString (value, 12);
            g.drawString(s, x, y);
        }
    }
}
