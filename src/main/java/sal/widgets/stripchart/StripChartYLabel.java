package sal.widgets.stripchart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import sal.util.Format;

/**
 * StripChartYLabel is a component with the ordinate values of the strip
 * chart labeled along its left-most edge.
 *
 */

public class StripChartYLabel
    extends JComponent
    implements PropertyChangeListener
{
private static final long serialVersionUID = -1553321707590739252L;


    /**
     * Updated from the canvas's "center" and "range" properties, whose new values must be Doubles.
     */
    private double center = 0.0;
    private double range  = 10.0;

    private Color backColor = Color.darkGray;
    private Color textColor = Color.gray;

    public void setBackColor (Color color) { backColor = color; repaint(); }

    public void setTextColor (Color color) { textColor = color; repaint(); }

    public Dimension getPreferredSize()
    {
        int width = getFontMetrics(getFont()).stringWidth("000000");
        Dimension size = new Dimension (width, width);
        return size;
    }

    public void setCenter(double center) { this.center = center; repaint(); }

    public void setRange(double range) { this.range = range; repaint(); }

    public void propertyChange (PropertyChangeEvent event)
    {
        if (event != null)
        {
            if (event.getPropertyName().equals("center"))
            {
                center = ((Double) event.getNewValue()).doubleValue();
                repaint();
            }
            else if (event.getPropertyName().equals("range"))
            {
                range = ((Double) event.getNewValue()).doubleValue();
                repaint();
            }
        }
    }

    public void paint(Graphics g)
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
        int height = getFontMetrics(getFont()).getHeight();

        g.setColor (backColor);
        g.clipRect(0,0,size.width,size.height);
        g.fillRect(0,0,size.width,size.height);

        g.setColor (textColor);

        x = 0;
        y = height;
        // The top edge shows center + range/2 and the bottom edge center - range/2.
        value = center + range / 2.0;
        s = Format.toString(value, 6);
        g.drawString (s, x, y);

        x = 0;
        y = size.height;
        value = center - range / 2.0;
        s = Format.toString(value, 6);
        g.drawString (s, x, y);

// The number ('nparts') of increments labeled on the y axis should be a
// power of 2 times the nominal increment, which is 50. Seach for this
// number now

        nparts = size.height / 50;
        // Rounds height/50 up to the next power of two strictly above it: 300 gives 6, then 8
        // parts; 400 gives 8, then 16. Below 50 pixels nparts ends as 0 and only the edge labels
        // are drawn.
        n = (int) (Math.log (nparts) / Math.log (2.0)) + 1;
        nparts = (int) Math.pow (2.0, n);

        for (i=0; i<nparts-1; i++)
        {
            frac = ((double) (i+1)) / nparts;
            x = 0;
            y = (int) (frac * size.height);
            // Half a font height moves the baseline down so the text sits about centred on its
            // division.
            y += height / 2;
            // Screen y grows downward, so values fall from the top edge by frac of the range.
            value = center + range / 2.0 - frac * range;
            s = Format.toString (value, 8);
            g.drawString(s, x, y);
        }
    }
}
