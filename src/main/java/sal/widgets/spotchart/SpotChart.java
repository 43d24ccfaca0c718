/*
 * Assembles a spot chart panel: a SpotChartCanvas fills the grid bag's top-left cell, with a
 * SpotChartXLabel below it and a SpotChartYLabel to its right. Both labels listen to the canvas's
 * property changes so they follow its center and range. Points reach the canvas through newValue.
 * They are plotted at once when no time step is set; otherwise they are held in xnew and ynew and
 * sampled every timeStep milliseconds by a background thread that setTimeStep starts. Registered
 * as a listener itself, the panel also plots Points from events named like its title, and it
 * forwards color and scaling calls to its children.
 */
package sal.widgets.spotchart;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class SpotChart extends JPanel implements Runnable, PropertyChangeListener {
    private static final long serialVersionUID = 1L;

    private SpotChartCanvas spotChartCanvas;
    private SpotChartXLabel spotChartXLabel;
    private SpotChartYLabel spotChartYLabel;

    private String title = "";

    private Thread thread;
    private int timeStep = 0;
    /**
     * In timed mode these hold the latest point given to newValue, and run plots them on every
     * tick whether or not they changed.
     */
    private double xnew = 0.0;
    private double ynew = 0.0;
    
    public SpotChart (String title) {
        spotChartCanvas = new SpotChartCanvas ();
        spotChartXLabel = new SpotChartXLabel ();
        spotChartYLabel = new SpotChartYLabel ();
        spotChartCanvas.setToolTipText ("Click to rescale, drag to reposition");
        
        setChartTitle (title);
        
        GridBagLayout gbl = new GridBagLayout ();
        setLayout (gbl);
        GridBagConstraints gbc;
        
        // Only the canvas has weight, so it takes all extra space while the labels keep their
        // preferred thickness; cell (1,1) stays empty.
        gbc = new GridBagConstraints ();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets (0, 0, 0, 0);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbl.setConstraints (spotChartCanvas, gbc);
        add (spotChartCanvas);
        
        gbc = new GridBagConstraints ();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets (0, 0, 0, 0);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbl.setConstraints (spotChartYLabel, gbc);
        add (spotChartYLabel);
        
        gbc = new GridBagConstraints ();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets (0, 0, 0, 0);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbl.setConstraints (spotChartXLabel, gbc);
        add (spotChartXLabel);
        
        // Adding a listener makes the canvas fire its current center, range and count at once, so
        // each label starts in step with it.
        spotChartCanvas.addPropertyChangeListener (spotChartXLabel);
        spotChartCanvas.addPropertyChangeListener (spotChartYLabel);
    }
    
    /**
     * The title is also the property name that propertyChange plots from.
     */
    public void setChartTitle (String title) {
        this.title = title;
        spotChartCanvas.setTitle (title);
    }
    
    public void setBackColor (Color color) {
        spotChartCanvas.setBackColor (color);
        spotChartXLabel.setBackColor (color);
        spotChartYLabel.setBackColor (color);
    }
    
    public void setGridColor (Color color) {
        spotChartCanvas.setGridColor (color);
    }
    
    public void setTextColor (Color color) {
        spotChartCanvas.setTextColor (color);
        spotChartXLabel.setTextColor (color);
        spotChartYLabel.setTextColor (color);
    }
    
    public void setSpotColor (Color color) {
        spotChartCanvas.setSpotColor (color);
    }
    
    public void setCenter (double xcenter, double ycenter) {
        spotChartCanvas.setCenter (xcenter, ycenter);
    }
    
    public void setRange (double xrange, double yrange) {
        spotChartCanvas.setRange (xrange, yrange);
    }
    
    /**
     * A positive step replaces any running sampler with a new thread on this object; zero or below
     * stops it and restores immediate plotting. The old thread is interrupted, not joined.
     */
    public void setTimeStep (int timeStep) {
        if (timeStep > 0) {
            if (this.timeStep > 0) {
                thread.interrupt ();
            }
            this.timeStep = timeStep;
            thread = new Thread (this);
            thread.start ();
        } else {
            if (this.timeStep > 0) {
                thread.interrupt ();
            }
            this.timeStep = 0;
        }
    }
    
    /**
     * In timed mode a newer call overwrites the pending point, so only the latest value per step
     * is plotted.
     */
    public void newValue (double x, double y) {
        if (timeStep == 0) {
            spotChartCanvas.newValue (x, y);
            spotChartCanvas.repaint ();
        } else {
            xnew = x;
            ynew = y;
        }
    }
    
    public void autoScale () {
        spotChartCanvas.autoScale ();
    }
    
    public void zoomIn () {
        spotChartCanvas.zoomIn ();
    }
    
    public void zoomOut () {
        spotChartCanvas.zoomOut ();
    }
    
    public void resetChart () {
        spotChartCanvas.resetChart ();
    }
    
    public void run () {
        // Nothing sets done, so the loop ends only when setTimeStep interrupts the thread.
        boolean done = false;
        int nsleeps = 0;
        // Targets are measured from t0, not from the last wake-up, so late wake-ups do not add up.
        long t0 = System.currentTimeMillis ();
        while (!done && !Thread.currentThread ().isInterrupted ()) {
            long t = System.currentTimeMillis ();
            int actual = (int)(t - t0);

// Compute time to sleep to adjust to time step.

            int expected = (nsleeps + 1) * timeStep;
            // For example, timeStep 100 with 3 sleeps done at 310 ms gives expected 400 and a 90
            // ms sleep; when the loop falls behind, desired is zero or less and it plots at once
            // to catch up.
            int desired = expected - actual;
            if (desired > 0) {
                try {
                    Thread.sleep (desired);
                } catch (InterruptedException e) {
                    // The exception clears the interrupt flag, so the loop test would not see it;
                    // returning here ends the thread.
                    System.out.println (getClass ().getName () + ": " + e);
                    return;
                }
            }
            nsleeps++;
            spotChartCanvas.newValue (xnew, ynew);
            spotChartCanvas.repaint ();
        }
    }
    
    public void clearButtonActionPerformed (ActionEvent event) {
        System.out.println ("clearButtonActionPerformed:");
        spotChartCanvas.resetChart ();
    }
    
    public void propertyChange (PropertyChangeEvent event) {
        if (event != null) {
            if (event.getPropertyName ().equals (title)) {
                // The event's new value must be a Point; its integer coordinates go through
                // newValue, so timed mode applies here too.
                Point newValue = (Point) event.getNewValue ();
                newValue (newValue.x, newValue.y);
            }
        }
    }
    
// Test main.
    
    public static void main (String[] args) {
        SpotChart chart = new SpotChart ("Demo");
        System.out.println ("chart ptr " + chart);
        JFrame f = new JFrame ("SpotChart");
        f.getContentPane ().add (chart);
        f.pack ();
        f.setVisible (true);
        System.out.println ("frame size " + f.getSize ());
        
        // A time step of 0 plots each point at once; the loop sends 3600 points 100 ms apart, each
        // coordinate uniform in [-4, 4).
        chart.setTimeStep (0);
        for (int i = 0; i < 3600; i++) {
            int i1 = i%11;
            double x = (Math.random() - 0.5) * 2.0;
            double y = (Math.random() - 0.5) * 2.0;
            x *= 4.0;
            y *= 4.0;
            chart.newValue (x, y);
            try {
                Thread.sleep (100);
            } catch (InterruptedException e) {
                System.out.println (e);
            }
        }
    }
}
