/*
 * Draws the x-axis scale under the chart. The left and right ends show xcenter minus and plus
 * xrange/2, and the evenly spaced interior labels show the values at their fractions of the width.
 * Of the canvas's property-change events it uses only xcenter and xrange, and it repaints after
 * each one.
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

// Component to display x-axis label

public class SpotChartXLabel extends JComponent implements PropertyChangeListener {
    private static final long serialVersionUID = 1L;

    private double xcenter = 0.0;
    /**
     * This default lasts only until the label is registered, since the canvas then fires its
     * current range to it.
     */
    private double xrange = 10.0;
    
    private Color backColor = St5k2Themes.SPOTCHART_BACKGROUND;
    private Color textColor = St5k2Themes.SPOTCHART_TEXTCOLOR;
    
    public Dimension getPreferredSize () {
        int height = getFontMetrics (getFont ()).getHeight () + 5;
        Dimension size = new Dimension (height, height);
        return size;
    }
    
    public void setBackColor (Color color) {
        backColor = color;
        repaint ();
    }
    
    public void setTextColor (Color color) {
        textColor = color;
        repaint ();
    }

    public void setCenter (double xcenter) {
        this.xcenter = xcenter;
        repaint ();
    }
    
    public void setRange (double xrange) {
        this.xrange = xrange;
        repaint ();
    }
    
    public void propertyChange (PropertyChangeEvent event) {
        if (event != null) {
            if (event.getPropertyName ().equals ("xcenter")) {
                // The new value is cast to Double, matching what the canvas sends for these names.
                xcenter = ((Double) event.getNewValue ()).doubleValue ();
                repaint ();
            } else if (event.getPropertyName ().equals ("xrange")) {
                xrange = ((Double) event.getNewValue ()).doubleValue ();
                repaint ();
            }
        }
    }
    
    public void paint (Graphics g) {
        Dimension size = getSize ();
        int fontHeight = getFontMetrics (getFont ()).getHeight ();
        
        g.setColor (backColor);
        g.clipRect (0, 0, size.width, size.height);
        g.fillRect (0, 0, size.width - 1, size.height - 1);
        
        g.setColor (textColor);
        double value = xcenter + xrange/2;
        String s = Format.toString (value, 6);
        int dx = getFontMetrics (getFont ()).stringWidth (s);
        // Right-aligns the upper bound by subtracting its text width.
        int x = size.width - 1 - dx;
        int y = fontHeight;
        g.drawString (s, x, y);
        value = xcenter - xrange/2;
        s = Format.toString (value, 6);
        x = 0;
        y = fontHeight;
        g.drawString (s, x, y);
        
        // The number of parts is width/100 replaced by the power of two just above it: 384 px
        // gives 3 and then 4 parts, so labels appear at 1/4, 1/2 and 3/4, each centered on its
        // position.
        int nparts = size.width/100;
        int n = (int)(Math.log ((double)nparts)/Math.log (2.0)) + 1;
        nparts = (int)Math.pow (2.0, n);
        for (int i = 0; i < nparts - 1; i++) {
            double frac = (double)(i + 1)/nparts;
            value = xcenter - xrange/2 + frac * xrange;
            s = Format.toString (value, 12);
            dx = getFontMetrics (getFont ()).stringWidth (s);
            x = (int)(frac * size.width) - dx/2;
            y = fontHeight;
            g.drawString (s, x, y);
        }
    }
}
