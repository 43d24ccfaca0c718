package sal.st5k2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Display an Image with a single moving dot.
 *
 */
public class St5k2TrackMonitorCanvas extends javax.swing.JComponent {

    private static final long serialVersionUID = 1L;

    // image size for color map
    private static final int NX = 74;
    private static final int NY = 46;

    // number of tracking targets for 100%
    private static final int xrange = 32;

    // ~ error for 100%
    private static final int yrange = 3;

    // colormap definition
    private static Color[] colormap = new Color[NX * NY];

    // generate the colormap from red to green diagonally
    private static BufferedImage img = new BufferedImage(NX, NY, BufferedImage.TYPE_INT_RGB);

    static {

        Graphics g = img.getGraphics();

        for (int y = 0; y < NY; y++) {
            for (int x = 0; x < NX; x++) {
                float fx = (float) x / (float) NX;
                float fy = (float) y / (float) NY;
                // Flipped so that the bottom rows, meaning low error, lean green.
                fy = 1.0f - fy;
                // At x=0, y=0 we get fx 0, fy 1 and fz 0, which is pure red. At x=73, y=45 fz is
                // about 0.98, nearly green. fz stays within 0 to 1, as the float Color constructor
                // requires.
                float fz = (fx - fy + 1.0f) / 2.0f;

                Color c = new Color(1f - fz, fz, 0f);
                colormap[y * NX + x] = c;
                g.setColor(c);
                g.drawLine(x, y, x, y);
                colormap[y * NX + x] = c;
            }
        }
    }

    /**
     * Number of tracking stars
     */
    private int ntrk;

    /**
     * Error estimate.
     */
    private double err;

    // Used for the off screen image
    private Image offScreenImage = null;
    private Graphics offScreenGraphics;

    /**
     * Construct a St5k2TrackMonitorCanvas
     */
    public St5k2TrackMonitorCanvas() {
        addComponentListener(
                new java.awt.event.ComponentAdapter() {
                    public void componentResized(java.awt.event.ComponentEvent event) {
                        thisComponentResized(event);
                    }
                });
    }

    /**
     * Prefer the size of the colormap image.
     *
     * @return Size of the colormap image
     */
    public Dimension getPreferredSize() {

        Dimension size = new Dimension(NX, NY);

        return (size);
    }

    /**
     * The off-screen image is replaced to match the new size. createImage can return null while
     * the component is not displayable, so paint checks again.
     */
    final void thisComponentResized(java.awt.event.ComponentEvent event) {
        Dimension size = getSize();

        // Create a new image area for off screen drawing
        offScreenImage = createImage(size.width, size.height);
    }

    /**
     * Refresh the image using values from the St5k2Data.
     */
    public void refresh(St5k2Data st5k2Data) {
        this.ntrk = st5k2Data.ntrk;

        double yerr = st5k2Data.st5k2Filter.getYerr();
        double perr = st5k2Data.st5k2Filter.getPerr();
        // Combined magnitude of the two errors: yerr 0.3 and perr 0.4 give 0.5.
        this.err = Math.sqrt(yerr * yerr + perr * perr);

        repaint();
    }

    /** Do not erase background before paint */
    public void update(Graphics g) {
        paint(g);
    }

    /** Paint */
    public void paint(Graphics g) {
        Dimension size = getSize();

        if (offScreenImage == null) {
            offScreenImage = createImage(size.width, size.height);
        }

        offScreenGraphics = offScreenImage.getGraphics();

        // Both ratios are clamped to 1. With ntrk 16 and err 1.5 on a 74 by 46 canvas, the dot
        // lands at x 37, y 23. Larger values pin it to the right or top edge.
        float fx = (float) ntrk / (float) xrange;
        float fy = (float) err / yrange;
        fx = Math.min(fx, 1.0f);
        fy = Math.min(fy, 1.0f);
        int x = Math.min((int) (fx * size.width), size.width - 4);
        int y = Math.min((int) (size.height * (1.0f - fy)), size.height - 4);

        // The colormap is drawn unscaled at NX by NY, so it fills the whole area only at the
        // preferred size.
        offScreenGraphics.drawImage(img, 0, 0, null);

        offScreenGraphics.setColor(Color.cyan);
        offScreenGraphics.fillOval(x, y, 4, 4);

        g.drawImage(offScreenImage, 0, 0, this);
    }
}
