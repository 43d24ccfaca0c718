/*
 * A heavyweight bar that fills in proportion to progress divided by maxprogress and overlays the
 * rounded percentage. setProgress accepts only values from 0 to maxprogress and repaints.
 * propertyChange stores a Double from an event without checking its range or repainting. paint
 * draws the fill and the text into an off-screen image, clamping the fraction to 0..1, and then
 * copies the image to the screen. main animates five bars in a BorderLayout.
 */
package sal.widgets;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

import sal.util.Format;

public class ProgressBar extends Canvas implements PropertyChangeListener {

    private static final long serialVersionUID = 379182011340413086L;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private int orientation = HORIZONTAL;

    /**
     * Progress values are measured against this upper bound; the default is 1.0.
     */
    private double maxprogress = 1.0;
    private double progress = 0.0;
    private Color fillColor = Color.black;

    public ProgressBar(final int orientation) {
	this.orientation = orientation;
    }

    public ProgressBar() {
	this(HORIZONTAL);
    }

    /**
     * An int argument such as 100 selects the orientation constructor instead, so a maximum must
     * be passed as a double, such as 100.0.
     */
    public ProgressBar(final double maxprogress) {
	this();
	this.maxprogress = maxprogress;
    }
    /**
     * The short side is sized from the width or height of the text "100%" plus 12 pixels, and the
     * long side is fixed at 100.
     */
    public Dimension getPreferredSize() {
	final FontMetrics fm = getFontMetrics (getFont());
	final String s = "100%";
	final int w = fm.stringWidth(s);
	final int h = fm.getHeight() + fm.getDescent();

	final Dimension size;
	if (orientation == VERTICAL) {
	    size = new Dimension(w + 12, 100);
	} else {
	    size = new Dimension(100, h + 12);
	}

	return (size);
    }

    public void setFillColor(final Color color) {
	this.fillColor = color;
	repaint();
    }

    public void setProgress(final double progress) {
	// An out-of-range value keeps the previous progress, but the bar is still repainted.
	if (progress < 0.0 || progress > maxprogress) {
	    // ignore illegal values
	} else {
	    this.progress = progress;
	}
	repaint();
    }

    /**
     * With the default maximum of 1.0, only 0 and 1 pass the range check.
     */
    public void setProgress(final int progress) {
	setProgress( (double) progress);
    }

    public void propertyChange(final PropertyChangeEvent event) {
	System.out.println(getClass().getName() + ".propertyChange: " + event);
	if (event != null) {
	    System.out.println(getClass().getName() + ".propertyChange: " + event.getPropertyName());

	    // The new value must be a Double; any other type throws ClassCastException.
	    final double progress = ((Double) event.getNewValue()).doubleValue();

	    this.progress = progress;
	}
    }

    /**
     * Skipping the default background clear avoids flicker, because paint covers the whole area
     * from its own image.
     */
    public void update(final Graphics g) {
	paint(g);
    }

    public void paint(final Graphics g) {
	final Dimension size = getSize();
	// Drawing into an off-screen image and copying it in one step keeps partial frames off the
	// screen.
	final Image itmp = createImage(size.width, size.height);
	final Graphics gtmp = itmp.getGraphics();

	gtmp.clearRect(0, 0, size.width, size.height);

	final int x0 = 2;
	final int y0 = 2;
	final int dx = size.width - 4;
	final int dy = size.height - 4;
	// The fraction is clamped here as well, because propertyChange can store values outside the
	// range.
	double frac = progress / maxprogress;

	if (frac < 0.0) {
                frac = 0.0;
	} else if (frac > 1.0) {
	    frac = 1.0;
	}

	gtmp.setColor(fillColor);

	final int fill;
	if (orientation == VERTICAL) {
	    // A vertical bar fills from the bottom: with dy 96 and frac 0.25, fill is 24 and starts at
	    // y0+72.
	    fill = (int) (frac * dy);
	    gtmp.fillRect(x0, y0 + dy - fill, dx, fill);
	} else {
	    fill = (int) (frac * dx);
	    gtmp.fillRect(x0, y0, fill, dy);
	}

	final FontMetrics fm = getFontMetrics(getFont());
	String s = "100%";
	final int w = fm.stringWidth(s);
	final int h = fm.getAscent() + fm.getDescent();
	// The text is centred using the width of "100%" whatever the current value is.
	final int x = size.width / 2 - w / 2;
	final int y = size.height / 2 + h / 2;
        // Adding 0.5 rounds to the nearest percent: a fraction of 0.456 gives 46.
        final int p = (int) ( (frac * 100.0) + 0.5);

	s = Format.ifmt(p, 3) + "%";

	// The text is drawn once in the fill colour and again in the background colour, clipped to the
	// filled area, so it stays readable on both sides of the fill edge.
	if (orientation == VERTICAL) {
	    gtmp.setColor(fillColor);
	    gtmp.drawString(s, x, y);
	    gtmp.setColor(getBackground());
	    gtmp.setClip(x0, y0 + dy - fill, dx, fill);
	    gtmp.drawString(s, x, y);
	} else {
	    gtmp.setColor(fillColor);
	    gtmp.drawString(s, x, y);
	    gtmp.setColor(getBackground());
	    gtmp.setClip(x0, y0, fill, dy);
	    gtmp.drawString(s, x, y);
	}

	g.drawImage(itmp, 0, 0, this);

	itmp.flush();
	gtmp.dispose();
    }

    public static void main(final String[] args) {
	final ProgressBar north = new ProgressBar(HORIZONTAL);
	final ProgressBar south = new ProgressBar(HORIZONTAL);
	final ProgressBar east = new ProgressBar(VERTICAL);
	final ProgressBar west = new ProgressBar(VERTICAL);
	final ProgressBar center = new ProgressBar(HORIZONTAL);
	final JPanel p = new JPanel(new BorderLayout());
	p.add(north, BorderLayout.NORTH);
	p.add(south, BorderLayout.SOUTH);
	p.add(east, BorderLayout.EAST);
	p.add(west, BorderLayout.WEST);
	p.add(center, BorderLayout.CENTER);

	final JFrame f = new JFrame(north.getClass().getName());
	f.getContentPane().add(p);
	f.pack();
	f.setVisible(true);

	System.out.println("frame size " + f.getSize());

	f.setBackground(Color.gray);

	// Steps through 0 to 100 percent every 200 ms; the south and west bars run in reverse.
	for (int i = 0; i <= 100; i++) {
	    final double frac = (double) i / 100.0;

	    north.setProgress(frac);
	    south.setProgress(1.0 - frac);
	    east.setProgress(frac);
	    west.setProgress(1.0 - frac);
	    center.setProgress(frac);

	    try {
		Thread.sleep(200l);
	    } catch (InterruptedException x) {
		System.out.println(x);
	    }
	}
    }
}
