/*
 * Displays a small grayscale image, 7x7 by default, stretched to the component's size. Pixels live
 * in an int array behind an animated MemoryImageSource. newpix(byte[],...) maps raw bytes through
 * a 256-entry lookup into opaque gray values and announces the change, and paint draws the nx by
 * ny source across the whole component.
 */
package sal.st5k2d;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;

import javax.swing.JComponent;

public class St5k2TrackBoxCanvas
  extends    JComponent {

  private final static long serialVersionUID = 1L;
  
  private int nx = 7;
  private int ny = 7;

  private int[]            pixels;
  private MemoryImageSource mis;
  private Image            image;

  public St5k2TrackBoxCanvas(int nx, int ny) {

    super();

    
    // The array must exist before the source that wraps it is built.
    pixels = new int[nx*ny];
    this.nx = nx;
    this.ny = ny;
    
    mis = new MemoryImageSource(nx,ny,pixels,0,nx);
    mis.setAnimated(true);
    image = createImage(mis);
    newpix();
  }

  public St5k2TrackBoxCanvas() {
    this(7,7);
  }

  public Dimension getPreferredSize() {
    // Seven screen pixels per image pixel, so the default 7x7 image asks for 49x49.
    Dimension size = new Dimension(nx*7,   ny*7);
    return size;
  }

  public Dimension getMinimumSize() {
    Dimension size = new Dimension(nx*7,   ny*7);
    return size;
  }

  public void setSize(Dimension size) {
    super.setSize(size);
  }


  //--------------------------------------------------------

  // for mouse events
  public void thisMousePressed(MouseEvent e) {
    Window w = new Window( (Frame) null );
    w.pack();
  }

  public void thisMouseReleased(MouseEvent e) {
  }

  public void newpix() {
    for (int i=0; i<nx*ny; i++) {
      // Test ramp of (5*i) mod 256, e.g. i=52 gives 4, copied into red, green and blue.
      int v = 5*i%256;
      int pix = 0xff000000; // alpha is 255
      pix |= (v<<16);
      pix |= (v<<8);
      pix |= v;
      pixels[i] = pix;
    }
    repaint();
  }

  public void newpix(byte[] pkt, int nx, int ny, int gammabuf[]) {
    // reallocate if the new image is larger
    if (nx*ny > this.nx*this.ny) {
      System.out.println(this.getClass().getName()+".newpix: new pixels");
      pixels = new int[nx*ny];
      mis = new MemoryImageSource(nx,ny,pixels,0,nx);
      mis.setAnimated(true);
      image = createImage(mis);
    }
    this.nx = nx;
    this.ny = ny;

    int src = 0;
    int dst = 0;
    for (int y=0; y<this.ny; y++) {
      for (int x=0; x<this.nx; x++) {
        // pkt must hold at least nx*ny row-major bytes; masking keeps each value in 0..255 so it
        // indexes gammabuf, which needs 256 entries.
        int v = pkt[src++] & 0xff;
        int pix = 0xff000000; // alpha is 255
        pix |= (gammabuf[v]<<16);
        pix |= (gammabuf[v]<<8 );
        pix |= gammabuf[v]      ;
        pixels[dst++] = pix;
      }
    }
    // Announces that the whole image changed; without this the animated image keeps showing its
    // old pixels.
    mis.newPixels(0,0,this.nx,this.ny);
    repaint();
  }

  public void paint(Graphics g) {
    Dimension size = getSize();
    int dx1 = 0;
    int dy1 = 0;
    int dx2 = size.width;
    int dy2 = size.height;
    int sx1 = 0;
    int sy1 = 0;
    int sx2 = nx;
    int sy2 = ny;
    // Scales the full nx by ny source to fill the current component size.
    g.drawImage(image,
                0,0,dx2,dy2,
                0,0,sx2,sy2,
                null);
  }

}
