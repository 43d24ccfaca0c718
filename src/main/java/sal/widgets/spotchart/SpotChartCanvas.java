/*
 * Plots a trail of 2-D points on a JComponent. newValue stores each raw point in an 1800-slot ring
 * buffer, indexed by the running count npoints modulo the capacity, next to its pixel position
 * under the current linear transform. Center and range changes, resizes and mouse gestures
 * recompute that transform with getNewTransform and re-project the buffer with rescale. Every
 * center or range change is published through PropertyChangeSupport so axis labels can follow.
 * paint draws the axes with ticks, the title, and only the newest nfades points, each colored by
 * age from the table built in getNewFade.
 */
package sal.widgets.spotchart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import sal.st5k2d.St5k2Themes;
import sal.util.Format;

public class SpotChartCanvas extends JComponent {
    private static final long serialVersionUID = 1L;
    private static final int NPOINTS = 1800;

    /**
     * npoints counts every point ever added and is not capped, so only the first min(npoints,
     * NPOINTS) slots hold data.
     */
    private int npoints = 0;
    private double[] rawXValues = new double[NPOINTS]; 
    private double[] rawYValues = new double[NPOINTS]; 
    private double xscale;
    private double yscale;
    private double xoffset;
    private double yoffset;
    /**
     * Cached pixel positions; they must be rebuilt by rescale whenever size, center or range
     * changes.
     */
    private Point[] scaledValues = new Point[NPOINTS];

    private double xcenter = 0.0, ycenter = 0.0;
    private double xrange = 2.0, yrange = 2.0;
    private String title = "";
    
    private static final Dimension DEFAULT_SIZE = new Dimension (384, 384);
    private Dimension chartSize = DEFAULT_SIZE;
    private Color backColor = St5k2Themes.SPOTCHART_BACKGROUND;
    private Color gridColor = St5k2Themes.SPOTCHART_GRIDCOLOR;
    private Color textColor = St5k2Themes.SPOTCHART_TEXTCOLOR;
    
    private Color spotColor = St5k2Themes.SPOTCHART_SPOTCOLOR;
    /**
     * nfades is how many of the newest points paint draws and autoScale measures; only the first
     * nfades entries of fadeColors are filled.
     */
    private int nfades = 32;
    private Color[] fadeColors = new Color[NPOINTS];

// Constructors.   
    
    public SpotChartCanvas (String title, Dimension size) {
        this.title = title;
        chartSize = size;
        // The component has no size yet, so the scale comes out zero; the resize handler
        // recomputes it once layout gives a real size.
        getNewTransform ();
        getNewFade ();

        addComponentListener (new ComponentAdapter () {
            public void componentResized (ComponentEvent event) {
                thisComponentResized (event);
            }
        });
        
        addMouseListener (new MouseAdapter () {
            public void mousePressed (MouseEvent event) {
                thisMousePressed (event);
            }
        });
        
        addMouseMotionListener (new MouseMotionAdapter () {
            public void mouseDragged (MouseEvent event) {
                thisMouseDragged (event);
            }
        });
        
        addMouseListener (new MouseAdapter () {
            public void mouseClicked (MouseEvent event) {
                thisMouseClicked (event);
            }
        });
    }
    
    public SpotChartCanvas (String title) {
        this (title, DEFAULT_SIZE);
    }
    
    public SpotChartCanvas (Dimension size) {
        this ("", size);
    }
    
    public SpotChartCanvas () {
        this ("", DEFAULT_SIZE);
    }
    
// Setup methods.
    
    public Dimension getPreferredSize () {
        return chartSize;
    }
    
    public void setTitle (String title) {
        this.title = title;
        repaint ();
    }
    
    public void setBackColor (Color color) {
        backColor = color;
        getNewFade ();
        repaint ();
    }
    
    public void setGridColor (Color color) {
        gridColor = color;
        repaint ();
    }
    
    public void setSpotColor (Color color) {
        spotColor = color;
        getNewFade ();
        repaint ();
    }
    
    public void setTextColor (Color color) {
        textColor = color;
        repaint ();
    }
    
// Set scaling methods etc.
    
    public void setCenter (double xcenter, double ycenter) {
        // Snaps each center to a multiple of range/8, rounding half away from zero: with xrange 2
        // the step is 0.25, so 0.6 gives n = 2 and becomes 0.5, while -0.6 becomes -0.5.
        double g = xrange / 8.0;
        int n;
        if (xcenter > 0.0) {
            n = (int)(xcenter /g + 0.5);
        } else {
            n = (int)(xcenter /g - 0.5);
        }
        xcenter = n * g;
        // Fired before the field changes, so listeners get the old value; PropertyChangeSupport
        // skips the event when old and new values are equal.
        changes.firePropertyChange ("xcenter", new Double (this.xcenter), new Double (xcenter));
        this.xcenter = xcenter;
        g = yrange / 8.0;
        if (ycenter > 0.0) {
            n = (int)(ycenter /g + 0.5);
        } else {
            n = (int)(ycenter /g - 0.5);
        }
        ycenter = n * g;
        changes.firePropertyChange ("ycenter", new Double (this.ycenter), new Double (ycenter));
        this.ycenter = ycenter;
        getNewTransform ();
        rescale ();
        repaint ();
    }
    
    public void setRange (double xrange, double yrange) {
        // Format.makeNice adjusts each range before it is stored and published, so callers such as
        // zoomIn may not get exactly the value they passed.
        xrange = Format.makeNice (xrange);
        changes.firePropertyChange ("xrange", new Double (this.xrange), new Double (xrange));
        this.xrange = xrange;
        yrange = Format.makeNice (yrange);
        changes.firePropertyChange ("yrange", new Double (this.yrange), new Double (yrange));
        this.yrange = yrange;
        getNewTransform ();
        rescale ();
        repaint ();
    }
    
// Handle changes.
    
    private PropertyChangeSupport changes = new PropertyChangeSupport (this);
    
    public void addPropertyChangeListener (PropertyChangeListener p) {
        changes.addPropertyChangeListener (p);
        // A null old value forces each event out, and it reaches every registered listener, not
        // only p.
        changes.firePropertyChange ("xcenter", null, new Double (xcenter));
        changes.firePropertyChange ("ycenter", null, new Double (ycenter));
        changes.firePropertyChange ("xrange", null, new Double (xrange));
        changes.firePropertyChange ("yrange", null, new Double (yrange));
        changes.firePropertyChange ("npoints", null, new Double (npoints));
    }
    
    public void removePropertyChangeListener (PropertyChangeListener p) {
        changes.removePropertyChangeListener (p);
    }
    
// Handle resizing and mouse.
    
    final void thisComponentResized (ComponentEvent event) {
        // Pixel positions depend on size, so both the transform and the cached points are rebuilt.
        chartSize = getSize ();
        changes.firePropertyChange ("npoints", null, new Integer (npoints));
        getNewTransform ();
        rescale ();
    }
    
    private int mouseX = 0;
    private int mouseY = 0;
    private double xCenterSave = 0.0;
    private double yCenterSave = 0.0;
    private double xRangeSave = 0.0;
    private double yRangeSave = 0.0;
    
    /**
     * Drags are measured against this snapshot of the press position and the view, not
     * cumulatively.
     */
    public void thisMousePressed (MouseEvent event) {
        mouseX = event.getX ();
        mouseY = event.getY ();
        xCenterSave = xcenter;
        yCenterSave = ycenter;
        xRangeSave = xrange;
        yRangeSave = yrange;
    }
    
    final void thisMouseDragged (MouseEvent event) {
        Dimension size = getSize ();
        int dx = event.getX () - mouseX;
        int dy = event.getY () - mouseY;
        if (event.isShiftDown ()) {
            // Shift-drag zooms an axis once the drag passes 10 pixels: range is the saved range
            // times 10^(dx/100), so 100 px right multiplies xrange by ten and 100 px up does the
            // same for yrange.
            if (Math.abs (dx) > 10) {
                double xrange = xRangeSave * Math.pow (10.0, dx/100.0);
                setRange (xrange, yrange);
            }
            if (Math.abs (dy) > 10) {
                double yrange = yRangeSave * Math.pow (10.0, -dy/100.0);
                setRange (xrange, yrange);
            }
        } else {
            // A plain drag pans by its length in data units; with width 384 and xrange 2, a 96 px
            // drag to the right lowers xcenter by 0.5.
            double xcenter = xCenterSave - dx * (xrange /size.width);
            double ycenter = yCenterSave - dy * (yrange /size.height);
            setCenter (xcenter, ycenter);
        }
    }
    
    public void thisMouseClicked (MouseEvent event) {
        autoScale ();
    }
    
// Methods to handle scaling and transformation.
    
    public void getNewTransform () {
        // Maps data to pixels as px = xscale*x + xoffset, putting the center at mid-component;
        // yscale is positive and pixel rows grow downward, so larger y is drawn lower.
        Dimension size = getSize ();
        xscale = size.width / xrange;
        yscale = size.height / yrange;
        xoffset = size.width / 2 - xscale * xcenter;
        yoffset = size.height / 2 - yscale * ycenter;
    }
    
    public void getNewFade () {
        Color c1 = spotColor;
        Color c2 = backColor;
        if (c2 == null) {
            c2 = Color.white;
        }
        int r1 = c1.getRed ();
        int g1 = c1.getGreen ();
        int b1 = c1.getBlue ();
        int r2 = c2.getRed ();
        int g2 = c2.getGreen ();
        int b2 = c2.getBlue ();
        // Entry i lies i/nfades of the way from spot color to background, so entry 0 is the pure
        // spot color and the last stops one step short; red 255 over black at i = 16 gives 128.
        for (int i = 0; i < nfades; i++) {
            double f = (double)i / nfades;
            int r = (int)(r1 + f * (r2 - r1) + 0.5);
            int g = (int)(g1 + f * (g2 - g1) + 0.5);
            int b = (int)(b1 + f * (b2 - b1) + 0.5);
            fadeColors[i] = new Color (r, g, b);
        }
    }
    
    private Point scale (double x, double y) {
        Dimension size = getSize ();
        int px = (int)(xscale * x + xoffset);
        int py = (int)(yscale * y + yoffset);
        // Clamping one pixel inside each edge keeps off-range points visible, pinned to the
        // border.
        px = Math.max (px, 1);
        px = Math.min (px, size.width - 2);
        py = Math.max (py, 1);
        py = Math.min (py, size.height - 2);
        return new Point (px, py);
    }
    
    public void rescale () {
        int n = Math.min (npoints, NPOINTS);
        for (int i = 0; i < n; i++) {
            scaledValues[i] = scale (rawXValues[i], rawYValues[i]);
        }
    }
    
    public void newValue (double x, double y) {
        // Once the buffer is full the newest point overwrites the oldest, so point 1801 goes to
        // slot 0.
        int ix = npoints%NPOINTS;
        rawXValues[ix] = x;
        rawYValues[ix] = y;
        scaledValues[ix] = scale (x, y);
        npoints++;
    }
    
    public void autoScale () {
        // Bounds come from the same newest points that paint shows.
        if (npoints < 10) {
            return;
        }
        double xmin = 100000.0;
        double xmax = -100000.0;
        double ymin = 100000.0;
        double ymax = -100000.0;
        int n = npoints;
        n = Math.min (n, NPOINTS);
        n = Math.min (n, nfades);
        for (int i = 0; i < n; i++) {
            int ix = (npoints-1-i)%NPOINTS;
            double x = rawXValues[ix];
            double y = rawYValues[ix];
            xmin = Math.min (xmin, x);
            xmax = Math.max (xmax, x);
            ymin = Math.min (ymin, y);
            ymax = Math.max (ymax, y);
        }
        xcenter = (xmax + xmin)/2;
        ycenter = (ymax + ymin)/2;
        // The center is set before the range changes, so setCenter snaps it using the old range.
        setCenter (xcenter, ycenter);
        double xrange = xmax - xmin;
        double yrange = ymax - ymin;
        // Both axes take the larger span, so the view keeps equal ranges.
        xrange = Math.max (xrange, yrange);
        yrange = Math.max (xrange, yrange);
        setRange (xrange, yrange);
    }
    
    public void zoomIn () {
        setRange (xrange /2, yrange /2);
    }
    
    public void zoomOut () {
        setRange (xrange *2, yrange *2);
    }
    
    public void resetChart () {
        // Only the count resets; old array values stay and are overwritten from slot 0.
        npoints = 0;
    }
    
// Draw.
    
    public void paint (Graphics g) {
        Dimension size = getSize ();
        g.setColor (backColor);        
        g.fillRect (0, 0, size.width, size.height);
        g.fillRect (0, 0, size.width, size.height);
    
        g.setColor (gridColor);
        g.drawLine (0, size.height/2, size.width - 1, size.height/2);        
        // The tick count is width/50 replaced by the power of two just above it: 384 px gives 7,
        // floor(log2 7) + 1 = 3, so 8 parts 48 px apart.
        int nparts = size.width/50;
        int n = (int)(Math.log ((double)nparts)/Math.log (2.0)) + 1;
        nparts = (int)Math.pow (2.0, n);
	int y = size.height/2;
        for (int i = -nparts/2; i < nparts/2; i++) {
	    int x = size.width/2 + i * (size.width/nparts); 
            g.drawLine (x, y - 2, x, y + 3);
        }        
        g.drawLine (size.width/2, 0, size.width/2, size.height - 1);        
        nparts = size.height/50;
        n = (int)(Math.log ((double)nparts)/Math.log (2.0)) + 1;
        nparts = (int)Math.pow (2.0, n);
        int x = size.width/2;
        for (int i = -nparts/2; i < nparts/2; i++) {
            y = size.height/2 + i * (size.height/nparts); 
            g.drawLine (x - 2, y, x + 3, y);
        }

        g.setColor (textColor);
        int height = getFontMetrics (getFont ()).getHeight ();
        g.drawString (title, 5, height);

	n = npoints;
        n = Math.min (n, NPOINTS);
        n = Math.min (n, nfades);
        // i counts back from the newest point, so fadeColors[0] colors the newest spot and older
        // spots fade toward the background.
        for (int i = 0; i < n; i++) {
            g.setColor (fadeColors[i]);
	    int ix = (npoints-1-i)%NPOINTS;
            Point p = scaledValues[ix];
            g.fillOval (p.x - 2, p.y - 2, 3, 3);
        }
    }
}
