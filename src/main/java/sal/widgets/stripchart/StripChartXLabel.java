/*
 * Paints time labels under a strip chart, one every 60 pixels from the right edge toward the left,
 * each showing tick/tps whole seconds followed by "s". The ticks-per-second divisor is set
 * directly and takes effect at the next repaint. The point count arrives through "npoints"
 * property-change events carrying Integer values.
 */
package sal.widgets.stripchart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class StripChartXLabel
    extends JComponent
    implements PropertyChangeListener
{
private static final long serialVersionUID = 1L;


    private int npoints = 10;
    private int tps = 10;

    private       Color backColor = Color.darkGray;
    private       Color textColor = Color.gray;

    public void setBackColor (Color color) { backColor = color; repaint(); }

    public void setTextColor (Color color) { textColor = color; repaint(); }

    /**
     * tps must not be zero, since paint divides by it, and setting it requests no repaint.
     */
    public void setTicksPerSecond (int tps) { this.tps = tps; }
    
    public Dimension getPreferredSize()
    {
        int height = getFontMetrics(getFont()).getHeight();
        Dimension size = new Dimension (height, height);
        return size;
    }

    public void propertyChange (PropertyChangeEvent event)
    {
        if (event != null && event.getPropertyName().equals("npoints"))
        {
            npoints = ((Integer) event.getNewValue()).intValue();
            repaint();
        }
    }

    public void paint(Graphics g)
    {
        int     tick;                   // value on ordinate at a tick mark
        int     dx;                     // x-dimension of tickString
        String  tickString;             // tick value as a string
        int     x, y;                   // position of data marker
        
        Dimension size = getSize();
        g.setColor (backColor);
        g.clipRect(0,0,size.width,size.height);
        g.fillRect(0,0,size.width,size.height);

        g.setColor (textColor);
        tick = 0;
        y = size.height - 1;
        for (x=size.width-2; x>0; x-=60)
        {
            // Tick counts run 0, 60, 120 and so on; with tps 10, integer division makes the labels
            // read 0s, 6s, 12s.
            tickString= Integer.toString(tick/tps)+"s";
            dx = (getFontMetrics(getFont())). stringWidth(tickString) / 2;
            // The rightmost label is shifted left by its full width instead of half, so it ends at
            // the edge rather than being clipped.
            if (tick == 0) dx *= 2;
            g.drawString(tickString, (x-dx), y);
            tick += 60;
        }
    }
}
