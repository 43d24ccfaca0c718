/*
 * A small round indicator lamp that fills a circle with one of two colours depending on an on/off
 * state. setState and its on, off and toggle wrappers switch the current colour between the on and
 * off colours and repaint only when it actually changes. setColor can override the shown colour
 * without touching the state. paint centres the circle in the component and chooses an edge style
 * from bevelStyle. main shows two lamps in a frame.
 */
package sal.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class LED extends JComponent {

    private static final long serialVersionUID = 1l;

    public static final int BEVEL_LOWERED = 0;
    public static final int BEVEL_RAISED = 1;
    public static final int BEVEL_LINE = 2;
    public static final int BEVEL_NONE = 3;

    public static final int DEFAULT_DIAMETER = 10;
    public static final Color DEFAULT_ON_COLOR = Color.green;
    public static final Color DEFAULT_OFF_COLOR = Color.gray;

    /**
     * Selects the branch in paint; it starts as BEVEL_LOWERED.
     */
    private int bevelStyle = BEVEL_LOWERED;
    private int diameter = DEFAULT_DIAMETER;
    private Color offColor = DEFAULT_OFF_COLOR;
    private Color onColor = DEFAULT_ON_COLOR;
    /**
     * The colour actually painted, kept separate from state so setColor can show any colour.
     */
    private Color color = DEFAULT_OFF_COLOR;
    private boolean state = false;

    // -------------------------------------------------------------
    // LED

  public LED(final int diameter, final Color offColor, final Color onColor) {
	super();

	// The diameter is never below DEFAULT_DIAMETER; a request of 6 becomes 10.
	this.diameter = Math.max(diameter, DEFAULT_DIAMETER);
	this.offColor = offColor;
	this.onColor = onColor;
	state = false;
	color = offColor;
    }

  public LED(final Color offColor, final Color onColor) {
	this(DEFAULT_DIAMETER, offColor, onColor);
    }

  public LED(final Color onColor) {
	this(DEFAULT_DIAMETER, DEFAULT_OFF_COLOR, onColor);
    }

    public LED() {
	this(DEFAULT_DIAMETER, DEFAULT_OFF_COLOR, DEFAULT_ON_COLOR);
    }

    // -------------------------------------------------------------
    // getMinimumSize, getPreferredSize

    @Override
	public Dimension getMinimumSize() {
	// The minimum size stays at the default diameter whatever diameter was requested.
	final Dimension d = new Dimension(DEFAULT_DIAMETER, DEFAULT_DIAMETER);
	return(d);
    }

    @Override
	public Dimension getPreferredSize() {
	final Dimension d = new Dimension(diameter, diameter);
	return(d);
    }

    // -------------------------------------------------------------
    // getColor, setColor

    public Color getColor() {
	return(color);
    }

    /**
     * Changes only the painted colour; the next setState call compares it with onColor or offColor
     * and restores the matching one.
     */
    public void setColor(final Color color) {
	this.color = color;
	repaint();
    }

    // -------------------------------------------------------------
    // getState, setState

    public boolean getState() {
	return(state);
    }

    public void setState(final boolean state) {
	if (state) {
	    // This is a reference comparison, so a colour set through setColor counts as different and
	    // is replaced.
	    if (color != onColor) {
		color = onColor;
		repaint();
	    }
	} else {
	    if (color != offColor) {
		color = offColor;
		repaint();
	    }
	}
	this.state = state;
    }

    /**
     * Any nonzero value, including negative ones, switches the lamp on.
     */
    public void setState(final int v) {
	if (v == 0) {
	    setState(false);
	} else {
	    setState(true);
	}
    }

    public void on() {
	setState(true);
    }

    public void off() {
	setState(false);
    }

    public void toggle() {
	setState(!state);
    }

    // -------------------------------------------------------------
    // paint

    @Override
	public void paint(final Graphics g) {
	final Dimension size = getSize();
	// The circle is the smallest of width, height and diameter, centred: in a 30x20 component with
	// diameter 10, d is 10, x is 10 and y is 5.
	int d = Math.min(size.width, size.height);  // diameter
	d = Math.min(d, diameter);
	final int x = (size.width - d) / 2;
	final int y = (size.height - d) / 2;

	final Color background = getBackground();
	final Color darker = background.darker();
	final Color lighter = background.brighter();

	final Color fillColor = color;

	// drawOval covers width+1 pixels, so shrinking by one keeps the outline inside the d-pixel
	// square.
	d -= 1;
	switch (bevelStyle) {
	case BEVEL_RAISED:
	    g.setColor(fillColor);
	    g.fillOval(x, y, d, d);
	    g.setColor(lighter);
	    // Arcs from 45 to 225 degrees cover the upper-left half and 225 to 405 the lower-right
	    // half; swapping their shades makes the lamp look raised or sunk.
	    g.drawArc(x, y, d, d, 45, 180);
	    g.setColor(darker);
	    g.drawArc(x, y, d, d, 225, 180);
	    break;
	case BEVEL_LOWERED:
	    g.setColor(fillColor);
	    g.fillOval(x, y, d, d);
	    g.setColor(darker);
	    g.drawArc(x, y, d, d, 45, 180);
	    g.setColor(lighter);
	    g.drawArc(x, y, d, d, 225, 180);
	    break;
	case BEVEL_LINE:
	    g.setColor(fillColor);
	    g.fillOval(x, y, d, d);
	    g.setColor(getForeground());
	    g.drawOval(x, y, d, d);
	    break;
	case BEVEL_NONE:
	// Any unknown bevelStyle value is painted as a plain filled circle.
	default:
	    g.setColor(fillColor);
	    g.fillOval(x, y, d, d);
	    break;
	}
    }

    // -------------------------------------------------------------
    // main

    public static void main(final String [] args) {
	final LED led1 = new LED(Color.green, Color.red);
	final LED led2 = new LED(Color.blue, Color.orange);

	final JPanel p = new JPanel();
	p.add(led1);
	p.add(led2);

	final JFrame f = new JFrame(p.getClass().getName());
	f.getContentPane().add(p);

	f.pack();
	f.setVisible(true);

	System.out.println("frame size " + f.getSize());
    }
}
