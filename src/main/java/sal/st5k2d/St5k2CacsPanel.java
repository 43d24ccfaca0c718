/*
 * Puts an St5k2CacsCanvas in a titled panel with a row of zoom buttons above it, and hands each
 * data refresh straight to the canvas. The buttons call the canvas's zoomIn and zoomOut from their
 * action listeners. The panel keeps no state beyond the components its constructor builds.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
    ACS panel for the ST5K II tracking star camera: the ACS errors on a zoomable canvas.

    @see St5k2CacsCanvas
*/
public class St5k2CacsPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Static, so every panel instance shares this one border object.
     */
    private static final TitledBorder border = BorderFactory.createTitledBorder("ACS Panel");

    private final JButton zoomInButton  = new JButton("Zoom In (+)");
    private final JButton zoomOutButton = new JButton("Zoom Out (-)");

    private final St5k2CacsCanvas st5k2CacsCanvas = new St5k2CacsCanvas();

    public St5k2CacsPanel()
    {
	super();

	setBorder(border);
	setLayout(new BorderLayout());

	JPanel q = new JPanel();
	// One row and any number of columns, so the two buttons split the width equally.
	q.setLayout(new GridLayout(1,0));
	q.add(zoomInButton);
	q.add(zoomOutButton);
	add(q,"North");

	// This is only a preferred size; BorderLayout's centre stretches the canvas to fill the space
	// that is left.
	st5k2CacsCanvas.setPreferredSize(new Dimension(400,400));
	add(st5k2CacsCanvas,"Center");

	zoomInButton.setToolTipText("Zooms in on the ACS canvas");
	zoomOutButton.setToolTipText("Zooms out of the ACS canvas");

	zoomInButton.addActionListener(
	    new ActionListener()
	    {
		public void actionPerformed(ActionEvent event)
		{
		    st5k2CacsCanvas.zoomIn();
		}
	    });

	zoomOutButton.addActionListener(
	    new ActionListener()
	    {
		public void actionPerformed(ActionEvent event)
		{
		    st5k2CacsCanvas.zoomOut();
		}
	    });
    }

    /**
     * Does not switch threads itself, so the canvas refresh runs on whatever thread the caller
     * uses.
     */
    public void refresh(final St5k2Data st5k2Data)
    {
	st5k2CacsCanvas.refresh(st5k2Data);
    }
}
