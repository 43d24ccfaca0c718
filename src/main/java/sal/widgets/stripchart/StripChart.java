package sal.widgets.stripchart;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * An instance of Stripchart is a panel that displays data values changing in
 * time.
 *
 */

public class StripChart
    extends JPanel
    implements Runnable, PropertyChangeListener
{
private static final long serialVersionUID = 1L;

    /**
     * The canvas owns the data and fires range, center and npoints, which the two labels follow.
     */
    private final StripChartCanvas  stripChartCanvas  = new StripChartCanvas();
    private final StripChartXLabel  stripChartXLabel  = new StripChartXLabel();
    private final StripChartYLabel  stripChartYLabel  = new StripChartYLabel();
    private       String            title             = "";
    private volatile Thread         thread;
    private       int               timeStep          = 0;
    private       double            currentValue      = 0.0;

/**
 * Creates a StripChart object.
 *
 * @param title a title for this StripChart
 */

    public StripChart (String title)
    {
        // The title is also the property name that propertyChange reacts to.
        setTitle (title);       // title shown on the canvas
        GridBagLayout gbl = new GridBagLayout();
        setLayout (gbl);
        GridBagConstraints gbc;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;  gbc.gridy = 0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 1.0; gbc.weighty = 1.0;
        // The canvas alone has weight 1.0, so it takes most of any extra space. The Y label sits
        // to its right and the X label below it, each with weight 0.1.
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(stripChartCanvas, gbc);
        add(stripChartCanvas);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;  gbc.gridy = 0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 0.1; gbc.weighty = 0.1;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(stripChartYLabel, gbc);
        add(stripChartYLabel);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;  gbc.gridy = 1;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 0.1; gbc.weighty = 0.1;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(stripChartXLabel, gbc);
        add(stripChartXLabel);

// set up listeners so we can change the ranges and such

        stripChartCanvas.addPropertyChangeListener (stripChartXLabel);
        // Registering makes the canvas fire its current range, center and npoints at once, so the
        // labels start in step with it.
        stripChartCanvas.addPropertyChangeListener (stripChartYLabel);
    }

/**
 * Creates a StripChart object.
 */

    public StripChart ()
    {
        this ("");
    }

/**
 * Sets a title for this StripChart. The title is shown on the plotting
 * canvas and is the property name this StripChart listens to.
 *
 * @param title a title for this StripChart
 */

    public void setTitle (String title)
    {
        this.title = title;
        stripChartCanvas.setTitle (title);
    }

/**
 * Sets the overall background color.
 *
 * @param color overall background color to be used
 */

    public void setBackColor (Color color)
    {
        stripChartCanvas.setBackColor (color);
        stripChartXLabel.setBackColor (color);
        stripChartYLabel.setBackColor (color);
    }

/**
 * Sets the overall text color.
 *
 * @param color overall text color to be used
 */

    public void setTextColor (Color color)
    {
        stripChartCanvas.setTextColor (color);
        stripChartXLabel.setTextColor (color);
        stripChartYLabel.setTextColor (color);
    }

/**
 * Sets the grid color. The grid is the horizontal and vertical lines on the
 * plotting canvas.
 *
 * @param color grid color to be used
 */

    public void setGridColor (Color color) { stripChartCanvas.setGridColor (color); }

/**
 * Sets the data color. The data color is used to plot data.
 *
 * @param color data color to be used
 */

    public void setDataColor (Color color) { stripChartCanvas.setDataColor (color); }

/**
 * Sets the chart center. The center is found in the center of the plotting
 * canvas.
 *
 * @param center new center of chart
 */

    public void setCenter (double center) { stripChartCanvas.setCenter (center); }

/**
 * Sets the data range. The range is the value represented by the distance
 * from edge to edge of the plotting canvas.
 *
 * @param range new range of chart
 */

    public void setRange (double range) { stripChartCanvas.setRange(range); }

/**
 * Sets the time step for data changes. Data values are passed to stripChart by
 * newValue. If the data are passed repetitively at one second intervals,
 * timeStep should be set to 1000. If data are passed at 10 millisecond
 * intervals, timeStep should be set to 10. If the value is set to 0, the data
 * are plotted immediately without regard to the time interval.<p>
 * Creating a thread ensures a uniform time step between data plotting, no
 * matter what is being done at other places in your program.
 *
 * @param timeStep    time step in milliseconds between data plots
 */

    public void setTimeStep (int timeStep)
    {
        // A timer thread exists exactly when timeStep > 0. That is why the old thread is stopped
        // only when the previous step was positive. A step of zero or less returns to plotting
        // each value as it arrives.
        if (timeStep > 0)
        {
            if (this.timeStep > 0) thread.interrupt();
            this.timeStep = timeStep;
            thread = new Thread (this);
            thread.start();
        }
        else
        {
            if (this.timeStep > 0) thread.interrupt();
            thread = null;
            this.timeStep = 0;
        }
    }

/**
 * Passes a data value to StripChart. If timeStep is 0, the data are plotted
 * immediately. If timeStep was set with setTimeStep, the data will be plotted
 * within timeStep milliseconds of being passed into StripChart.
 *
 * @param newValue newValue being passed to stripChart
 */

    public void newValue (double newValue)
    {
        // With a timer running, only the latest value is kept. Values passed between ticks
        // overwrite each other, and if none arrive the same value is plotted again on every tick.
        if (timeStep == 0)
        {
            stripChartCanvas.newValue (newValue);
            stripChartCanvas.repaint();
        }
        else
        {
            currentValue = newValue;
        }
    }

/**
 * Sets the ticks-per-second used to label the time axis.
 *
 * @param tps ticks per second
 */

    public void setTicksPerSecond (int tps)
    {
        stripChartXLabel.setTicksPerSecond (tps);
    }

/**
 * Autoscales the plotting canvas based upon the last 32 data values.
 */

    public void autoScale() { stripChartCanvas.autoScale(); }

/**
 * Resets the plotting canvas.
 */

    public void resetChart() { stripChartCanvas.resetValues(); }


///////////////////////////////////////////////////////////////////////////////
// Methods called by the timer
///////////////////////////////////////////////////////////////////////////////

    public void run()
    {
        // Tick k is scheduled at t0 + k*timeStep, not one step after the last wake-up, so delays
        // in plotting do not add up. With timeStep 100 and 310 ms elapsed after three ticks, the
        // loop sleeps 90 ms to land on 400. The loop ends when this thread is no longer the
        // chart's timer or is interrupted.
        boolean    done       = false;      // indicates loop completion
        int        nsleeps    = 0;          // used to keep in step with t0
        long       t0         = System.currentTimeMillis(); // starting time
        long       t;                       // current time
        int        actual;                  // actual elapsed time (t-t0)
        int        expected;                // expected elapsed time
        int        desired;                 // elapsed time minus actual
       
        while (thread == Thread.currentThread())
        {
            t = System.currentTimeMillis();     // get time now
            actual = (int) (t - t0);            // actual time elapsed
            expected = (nsleeps + 1) * timeStep;// expected time elapsed
            desired = expected - actual;        // desired drift correction
            // When the loop is already late, it does not sleep and plots at once to catch up.
            if (desired > 0)
            {
                try { Thread.sleep(desired); }
                catch(InterruptedException e)
                {
                    // An interrupt means the timer is being replaced or stopped.
                    break;
                }
            }
            nsleeps += 1;
        
            stripChartCanvas.newValue (currentValue);
            stripChartCanvas.repaint();
        }
    }

/**
 * Other components firing a property named after this chart's title pass
 * new values through this method.
 * @param event provides the property signal
 */

    public void propertyChange (PropertyChangeEvent event)
    {
        // Only events named after this chart's title are taken, and their new value must be a
        // Double.
        if (event != null && event.getPropertyName().equals(title))
        {
            double newValue = ((Double) event.getNewValue()).doubleValue();
            newValue (newValue);
        }
    }

///////////////////////////////////////////////////////////////////////////////
// Main program here for testing
///////////////////////////////////////////////////////////////////////////////

    public static void main(String args[])
    {
        StripChart s = new StripChart("Demo");
        JFrame f = new JFrame (s.getClass().getName());

// add a stripChart panel to a JFrame so we can see it on-screen

        f.getContentPane().add(s);
        f.pack();
        f.show();
        System.out.println("frame size "+f.getSize());

// toggle these colors to change the display

        s.setBackColor(Color.black);
        s.setTextColor(Color.white);
        s.setGridColor(Color.gray);
        s.setDataColor(Color.yellow);

// these settings should remain unchanged for this demo

        s.setTimeStep(100);             // update every 100 ms
        s.setRange(-2);

// feed simulated data to the stripChart once a second

        int     i;                  // counter
        double  value;              // simulated data
        // The fixed seed repeats the same values on each run, each in [-1, 1).
        Random  random = new Random(0);
        for (i=0; i<3600; i++)
        {
            int i1 = i % 11;
            value = 2.0 * (random.nextDouble() - 0.5);
            s.newValue (value);
            try { Thread.sleep(1000); }
            catch(InterruptedException e)
            {
                System.err.println ("StripChart: "+e);
            }
        }
    }
}
