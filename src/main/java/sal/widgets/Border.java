/*
 * Paints a two-pixel bevel around an area of the given size and returns the rectangle left inside
 * it. The top and left edges use a darker shade of the base colour and the bottom and right edges
 * use a lighter one.
 */
package sal.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Border {

    public static Rectangle draw(final Graphics g, final Dimension d, 
				 final Color b) {
	final Color darker = b.darker();
	final Color lighter = b.brighter();
	int dx = 0;
    
	g.setColor(darker);
	g.drawLine(dx, dx, d.width - 1 - dx, dx);
	g.drawLine(dx, dx, dx, d.height - 1 - dx);
	g.setColor(lighter);
	g.drawLine(d.width - 1 - dx, d.height - 1 - dx, 
		   dx, d.height - 1 - dx);
	g.drawLine(d.width - 1 - dx, d.height - 1 - dx, 
		   d.width - 1 - dx, dx);
	dx++;
	g.setColor(darker);
	g.drawLine(dx, dx, d.width - 1 - dx, dx);
	g.drawLine(dx, dx, dx, d.height - 1 - dx);
	g.setColor(lighter);
	g.drawLine(d.width - 1 - dx, d.height - 1 - dx, 
		   dx, d.height - 1 - dx);
	g.drawLine(d.width - 1 - dx, d.height - 1 - dx, 
		   d.width - 1 - dx, dx);
    
	dx++;
	// After two rings dx is 2, so a 100x50 area yields Rectangle(2, 2, 97, 47).
	final Rectangle clip =  new Rectangle(dx, dx, d.width-1-dx, d.height-1-dx);
	return clip;
    }
}
