package sal.widgets.stripchart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import sal.util.Format;

/**
 * The StripChartCanvas fires a PropertyChangeEvent with three properties:
 * <UL><LI>range &nbsp; the range of ordinate values represented by the vertical
 * extent of the canvas;
 * <LI>center &nbsp; the ordinate value nominally represented by the
 * vertical center of the plotting canvas; and
 * <LI>npoints &nbsp; the number of data points displayed.</UL>
 *
 */

public class StripChartCanvas
    extends JComponent
{
private static final long serialVersionUID = 1L;

    /**
     * Circular buffer: npoints counts every value ever passed, and the slot for the next one is
     * npoints % NPOINTS. With 1805 values, the next goes into slot 5.
     */
    private final int        NPOINTS         = 1800;    // number of data values kept
    private       int        npoints         = 0;       // total number data points
    private final double[]   rawValues       = new double[NPOINTS]; // raw data
    private       double     scale           = 1.0;     // maps raw to scaled
    private       double     offset          = 0.0;     // maps raw to scaled
    /**
     * These are pixel rows for rawValues. They must be recomputed by rescale whenever scale or
     * offset changes.
     */
    private final int[]      scaledValues    = new int[NPOINTS];    // scaled data
    private       double     center          = 0.0;     // center of data range
    private       double     range           = 2.0;     // range of data
    private       String     title           = "Untitled Stripchart";       // title of the chart
    
    private static final Dimension DEFAULT_SIZE = new Dimension(512,20);
    private       Dimension  chartSize    = DEFAULT_SIZE;
    
    private       Color        backColor       = Color.black;
    private       Color        textColor       = Color.gray;
    private       Color        gridColor       = Color.gray;
    private       Color        dataColor       = Color.yellow;

/**
 * Creates a StripChartCanvas object.
 * @param title the name (or title) to label the canvas
 * @param size the initial size of the canvas
 */

    public StripChartCanvas (String title, Dimension size)
    {
        this.title     = title;                 // for display if not empty
        chartSize = size;
        
// set up all component listeners

        this.addComponentListener (
            new ComponentAdapter()
            {
                public void componentResized (ComponentEvent event)
                    { thisComponentResized(event); }
            } );
            
        this.addMouseListener (
            new MouseAdapter()
            {
                public void mousePressed (MouseEvent event)
                    { thisMousePressed(event); }
            } );
            
        this.addMouseMotionListener (
            new MouseMotionAdapter()
            {
                public void mouseDragged (MouseEvent event)
                    { thisMouseDragged(event); }
            } );

        this.addMouseListener (
            new MouseAdapter()
            {
                public void mouseClicked (MouseEvent event)
                    { thisMouseClicked(event); }
            } );
        
    }

/**
 * Creates a StripChartCanvas object
 * @param title the name (or title) to label the canvas
 */

    public StripChartCanvas (String title)
    {
        this (title, DEFAULT_SIZE);
    }

/**
 * Creates a StripChartCanvas object
 * @param size the initial size of the canvas
 */

    public StripChartCanvas (Dimension size)
    {
        this ("", size);
    }

/**
 * Creates a StripChartCanvas object
 */

    public StripChartCanvas ()
    {
        this ("", DEFAULT_SIZE);
    }

    public Dimension getPreferredSize ()
    {
        return chartSize;
    }
    
/**
 * Sets a title for the canvas. The title will be displayed on the plot.
 * @param title a title to label the canvas
 */

    public void setTitle (String title) { this.title = title; repaint(); }

/**
 * Sets the background color for the plotting canvas.
 * @param color overall background color to be used
 */

    public void setBackColor (Color color) { backColor = color; repaint(); }

/**
 * Sets the text color for the plotting canvas.
 * @param color overall text color to be used
 */

    public void setTextColor (Color color) { textColor = color; repaint(); }

/**
 * Sets the grid color. The grid is the horizontal and vertical lines on the
 * plotting canvas.
 * @param color grid color to be used
 */

    public void setGridColor (Color color) { gridColor = color; repaint(); }

/**
 * Sets the data color. The data color is used to plot data points.
 * @param color data color to be used
 */

    public void setDataColor (Color color) { dataColor = color; repaint(); }

/**
 * Sets the chart center. The center is found in the center of the plotting
 * canvas.
 * @param center new center of chart
 */

    public void setCenter (double center)
    {
        // The center snaps to a multiple of range/8. With range 2 the step is 0.25, so 0.6 gives
        // 2.4 + 0.5, truncated to 2, which is 0.5.
        double g = range / 8.0;
        int n = (int) (center / g + 0.5);
        center = n * g;
        // Fired before the field is updated so listeners get the previous value as the old one.
        // PropertyChangeSupport skips the event when old and new are equal.
        changes.firePropertyChange ("center", new Double(this.center),
            new Double(center));
        this.center = center;
        // Order matters: the transform uses the new center, the stored points are then remapped
        // with it, and only then is the canvas repainted.
        getNewTransform();
        rescale();
        repaint();
    }

/**
 * Sets the data range. The range is the value represented by the distance
 * from edge to edge of the plotting canvas.
 * @param range new range of chart
 */

    public void setRange (double range)
    {
        // The stored and fired range is the result of Format.makeNice, not the argument.
        range = Format.makeNice(range);

        changes.firePropertyChange ("range", new Double(this.range),
            new Double(range));
        this.range = range;
        getNewTransform();
        rescale();
        repaint();
    }

/**
 * This class fires a PropertyChangeEvent with three properties:
 * <UL>
 * <LI>range the range of ordinate values represented by the vertical extent
 * of the canvas;
 * <LI>center the ordinate value nominally represented by the vertical center
 * of the plotting canvas; and
 * <LI>npoints the number of data points displayed.
 * </UL>
 */

    private final PropertyChangeSupport changes = new PropertyChangeSupport (this);
    public void addPropertyChangeListener (PropertyChangeListener p)
    {
        changes.addPropertyChangeListener(p);
        // The old value is null so each property always fires. Every registered listener receives
        // them, not just the new one.
        changes.firePropertyChange ("range", null, new Double(range));
        changes.firePropertyChange ("center", null, new Double(center));
        changes.firePropertyChange ("npoints", null, new Integer(npoints));
    }
    
    public void removePropertyChangeListener (PropertyChangeListener p)
    {
        changes.removePropertyChangeListener(p);
    }


///////////////////////////////////////////////////////////////////////////////
// Component Listener
///////////////////////////////////////////////////////////////////////////////

     final void thisComponentResized (ComponentEvent event)
     {
        // The transform depends on the height, so a resize must rebuild it and remap every stored
        // point.
        chartSize = getSize();
        changes.firePropertyChange ("npoints", null, new Integer(npoints));
        getNewTransform();
        rescale();
    }


///////////////////////////////////////////////////////////////////////////////
// Mouse Listeners
///////////////////////////////////////////////////////////////////////////////

    private       int    x0 = 0;                // saved previous x value
    private       int    y0 = 0;                // saved previous y value
    private       double centerSave = 0.0;      // saved value of center
    private       double rangeSave  = 0.0;      // saved value of range
    /**
     * The press point and the center and range at that moment are saved, so a drag is measured
     * from the press and does not add up across motion events.
     */
    public void thisMousePressed (MouseEvent event)
    {
        x0 = event.getX();
        y0 = event.getY();
        centerSave = center;
        rangeSave  = range;
    }

     final void thisMouseDragged (MouseEvent event)
     {
        int dx = event.getX() - x0;
        int dy = event.getY() - y0;

        // The larger movement picks the action: horizontal zooms and vertical pans. dx = 100
        // multiplies the range by 10, dx = -100 divides it by 10, and dx = 50 multiplies it by
        // about 3.16.
        if (Math.abs(dx) > Math.abs(dy))
        {
            double range = rangeSave * Math.pow (10.0, ((double) dx)/100.0);
            setRange (range);
        }
        else
        {
            Dimension size = getSize();
            // dy is converted at range/height per pixel. With height 200, range 2 and dy 50, the
            // center moves by 0.5 before setCenter snaps it.
            double center = centerSave + dy * (rangeSave / size.height);
            setCenter (center);
        }
    }

/**
 * Rescales the plotting canvas on the basis of the last 32 values displayed.
 */

    public void thisMouseClicked (MouseEvent event)
    {
        autoScale();
    }

///////////////////////////////////////////////////////////////////////////////
// Data Management
///////////////////////////////////////////////////////////////////////////////

    public void getNewTransform()
    {       
        Dimension size = getSize();
        // Maps center + range/2 to y = 0 and center - range/2 to y = height. With height 100,
        // range 2 and center 0, scale is -50 and offset is 50, so 1 maps to 0, 0 to 50 and -1 to
        // 100.
        scale = -size.height / range;
        offset = -scale * (center + range / 2.0);
    }

    private int scale (double rawValue)
    {
        Dimension size = getSize();
        int scaledValue = (int) (scale * rawValue + offset);
        // Clamped to [1, height-2] so values outside the range are drawn along the edge instead of
        // off the canvas.
        scaledValue = Math.max (scaledValue, 1);
        scaledValue = Math.min (scaledValue, size.height-2);
        return scaledValue;
    }

    public void rescale()
    {
        int     i;                       // counter/index

        for (i=0; i<NPOINTS; i++) scaledValues[i] = scale (rawValues[i]);
    }

    public void newValue (double rawValue)
    {
        int     ix;                     // index of latest value

        ix = npoints % NPOINTS;         // index of latest value
        rawValues[ix] = rawValue;
        scaledValues[ix] = scale (rawValue);
        npoints += 1;
    }

    public void resetValues()
    {
        // Old samples stay in the buffer but are no longer drawn, because paint reads only npoints
        // entries.
        npoints = 0;
        // Range comes before center because setCenter snaps to a fraction of the range.
        setRange(2.0);
        setCenter(0.0);
    }

    public void autoScale()
    {
        int     ix;                     // plot element
        int     i, n;                   // counters

        double  sum;                    // total of last n values
        double  min, max;               // min and max of last n values
        double  v;                      // a data value
        double  center;                 // "best guess" center
        double  range;                  // range that includes all values

// Scaling for few points is a bad idea in most cases. Also, if npoints is
// used to index the arrays rawValue and scaledValue, a negative result can
// occur. Require at least 10 points to avoid this

        if (npoints < 10) return;

// get (approximate) center of current values by starting at the last value
// in the circular buffer

        ix = (npoints - 1) % NPOINTS;
        // Needs at least 10 values. It takes the newest min(32, npoints, NPOINTS) samples, walking
        // backward from the last one written.
        min = max = rawValues[ix];
        sum = 0.0;
        n = 32;
        n = Math.min (n, npoints);
        n = Math.min (n, NPOINTS);
        for (i=0; i<n; i++)
        {
            ix = (npoints - 1 - i) % NPOINTS;
            v = rawValues[ix];
            sum += v;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }

        center = sum / n;
        // Twice the spread plus 20%: values from -1 to 1 give 4.8 before makeNice. A negative
        // current range keeps its sign. A zero spread falls back to 2.0 when the current range is
        // not negative.
        range = 2.0 * (max - min);
        range *= 1.2;

        if (this.range < 0) range *= -1.0;
        else if (range == 0.0) range = 2.0;
        
        // Range is set first so the center snaps to a step of the new range.
        setRange (range);
        setCenter (center);
    }

///////////////////////////////////////////////////////////////////////////////
// Plotting
///////////////////////////////////////////////////////////////////////////////

    public void paint(Graphics g)
    {
        int     i;                      // counter
        int     n;                      // number of values to plot
        int     height;                 // height of font

        int     x, y;                   // position of data marker
        int     ix1, ix2;               // index of values to be plotted

        Dimension size = getSize();
        g.setColor (backColor);
        g.clipRect (0, 0, size.width, size.height);
        g.fillRect (0, 0, size.width, size.height);

// draw horizontal line along chart center, and sparse vertical grid line

        g.setColor(gridColor);
        g.drawLine(0, size.height/2, size.width, size.height/2);
        // Ticks every 60 pixels back from the right edge, at the same spacing as the time labels.
        for (y=size.height/2, x=size.width-2; x>0; x-=60)
        {
            g.drawLine(x, y-2, x, y+3);
        }
        
// label with title

        g.setColor (textColor);
        height = getFontMetrics(getFont()).getHeight();
        g.drawString (title, 5, height);

// draw each data value

        n = npoints;
        n = Math.min (n, NPOINTS);          // don't exceed buffer size
        n = Math.min (n, size.width-2);     // we're only plotting this width
        
        g.setColor (dataColor);
        // Each column joins two successive values with a vertical line so steep changes stay
        // connected. A single value draws nothing.
        for (i=0; i<n-1; i++)
        {
            ix1 = (npoints - 1 - i) % NPOINTS;
            // Since i is at most n-2 and n is at most npoints, this index is never negative.
            ix2 = (npoints - 1 - i - 1) % NPOINTS;
            x = size.width - 2 - i;

            g.drawLine (x, scaledValues[ix1], x, scaledValues[ix2]);
        }
    }
}
