/*
 * Keeps a 740x460 ARGB pixel buffer behind an animated MemoryImageSource and paints it scaled to
 * the component's size. Pixels arrive two ways. As an ImageConsumer, setPixels tints incoming grey
 * levels by the colour set through setColor. newpix moves a 7x7 grey box by blanking its old
 * position and drawing it at the new one. Each write publishes the changed pixels with newPixels
 * and requests a repaint.
 */
package sal.st5k2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.MemoryImageSource;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class St5k2TrackBox2Canvas extends JComponent implements ImageConsumer {
    private static final long serialVersionUID = 1L;
    private static final int NX = 740;
    private static final int NY = 460;
    /**
     * Row-major buffer with index y*NX + x, read by mis; writing here and then calling newPixels
     * updates image.
     */
    private final int pixels[] = new int[NX*NY];
    private final MemoryImageSource mis;
    private final Image image;
    private Color c;
    /**
     * Opaque light grey, used for the initial fill, for cleared box cells and for pixels written
     * with no matching colour.
     */
    private final int bkgpix = 0xffc0c0c0;


	/**
	 * Static, so setGamma on one canvas changes it for all canvases. Only setPixels reads it;
	 * newpix uses the table the caller passes in.
	 */
	private static int[] gammabuf = new int[256];
	static {
		for (int i = 0; i < 256; i++) gammabuf[i] = i;
	}

   public St5k2TrackBox2Canvas() {
      super();
      Arrays.fill(pixels, bkgpix);
      mis = new MemoryImageSource(NX, NY, pixels, 0, NX);
      // Animated mode is needed for later newPixels calls to reach image after it has been
      // created.
      mis.setAnimated(true);
      image = createImage(mis);
   }

   public void setDimensions(int w, int h) {
   }
   public void setProperties(Hashtable props) {
   }
   public void setColorModel(ColorModel model) {
   }
   public void setHints(int hintflags) {
   }
   public void setColor(Color c){this.c=c;};
   public void setPixels(int x, int y, int w, int h, ColorModel model, byte pixels[], int offset, int scansize) {}
   public void setPixels(int x0, int y0, int w, int h, ColorModel model, int pixels[], int offset, int scansize) {
      for (int x = x0; x < x0+w; x++) {
         for (int y = y0; y < y0+h; y++) {
            // The source index applies offset and scansize; the destination uses NX as the row
            // stride. The destination index is clamped, so an out-of-range position writes the
            // first or last pixel instead of throwing.
            int ix = y*NX+x;
            ix = Math.max(ix, 0);
            ix = Math.min(ix, NX*NY-1);
            int v = pixels[offset+(y-y0)*scansize+(x-x0)]&0xff;
            int pix = 0xff000000; // alpha channel = opaque
            // Colours are compared by reference, so only the Color.green, yellow and red constants
            // pick channels: green sets G, yellow sets R and G, and red sets R. Any other colour,
            // or none, writes the background.
            if (c == Color.green) {
               pix |= gammabuf[v]<<8;
            } else if (c == Color.yellow) {
               pix |= gammabuf[v]<<16;
               pix |= gammabuf[v]<<8;
            } else if (c == Color.red) {
               pix |= gammabuf[v]<<16;
            } else {
               pix = bkgpix;
            }
            this.pixels[ix] = pix;
         }
      }
      mis.newPixels(x0, y0, w, h);
      repaint();
   }
   public void imageComplete(int status) {}

   public Dimension getPreferredSize() {
      return new Dimension(NX, NY);
   }
   
   public Dimension getMinimumSize() {
      return new Dimension(NX, NY);
   }
   
    public void setGamma(double gamma) {
        double p = 1/gamma;
        for (int i = 0; i < 256; i++) {
            int v = (int)((255*Math.pow((double)i/(double)255, p)) + 0.5);
            if (v < 0) v = 0;
            else if (v > 255) v = 255;
            gammabuf[i] = v;
        }
    }


   // Clears the 7x7 box at the old position, then draws the box at the new position.
   public void newpix(byte[] box, int x0, int y0, int x1, int y1, int[] gammabuf) {
      System.out.println(getClass().getName()+": newpix: box");
      // Corners are clamped at 0, so near the left or top edge the box is shifted inward rather
      // than cut: x0 = 1 gives column 0, not -2.
      int xc = Math.max(x0-3, 0);
      int yc = Math.max(y0-3, 0);
      for (int x = 0; x < 7; x++) {
         for (int y = 0; y < 7; y++) {
            int ix = (yc+y)*NX+(xc+x);
            ix = Math.max(ix, 0);
            ix = Math.min(ix, NX*NY-1);
            pixels[ix] = bkgpix;
         }
      }
      // The blanked cells are published and repainted, with a yield, before the new box is drawn.
      mis.newPixels();
      repaint();
      Thread.yield();
      xc = Math.max(x1-3, 0);
      yc = Math.max(y1-3, 0);
      for (int x = 0; x < 7; x++) {
         for (int y = 0; y < 7; y++) {
            // The caller's table maps each byte, read as 0-255, to the same level in R, G and B,
            // which gives grey.
            int v = box[y*7+x]&0xff;
            int pix = 0xff000000; // opaque
            pix |= gammabuf[v]<<16;
            pix |= gammabuf[v]<<8;
            pix |= gammabuf[v];
            int ix = (yc+y)*NX+(xc+x);
            ix = Math.max(ix, 0);
            ix = Math.min(ix, NX*NY-1);
            pixels[ix] = pix;
         }
      }
      mis.newPixels();
      repaint();
      Thread.yield();
   }

   /**
    * Scales the whole NX x NY source image onto the component's current size.
    */
   public void paint(Graphics g) {
      Dimension size = getSize();
      int dx1 = 0;
      int dy1 = 0;
      int dx2 = size.width;
      int dy2 = size.height;
      int sx1 = 0;
      int sy1 = 0;
      int sx2 = NX;
      int sy2 = NY;
      g.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
   }
   
   public static void main(String[] args) {
      St5k2TrackBox2Canvas p = new St5k2TrackBox2Canvas();
      JFrame f = new JFrame(p.getClass().getName());
      f.getContentPane().add(p);
      f.pack();
      f.setVisible(true);
      System.out.println("frame size "+f.getSize());
   }
}
