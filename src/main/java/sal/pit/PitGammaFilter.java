/*
 * Applies gamma correction to every pixel through a 256-entry lookup table that is rebuilt
 * whenever gamma changes; bumpGamma steps gamma and refills the table, and filterRGB only indexes
 * it.
 */
package sal.pit;

/**
 * Classic Gamma Filter. <p>
 * Maps each color channel to 255*(Iin/255)^(1/gamma) to modify color brightness.  
 * Where Iin is the incoming input.
 */

public class PitGammaFilter extends java.awt.image.RGBImageFilter {
  private double gamma;
  private int[] gammabuf;


  public PitGammaFilter () {
    super();
    gamma = 1.0;
    gammabuf = new int[256];
    bumpGamma(0);
    canFilterIndexColorModel = true;
    canFilterIndexColorModel = false;
  }


  // Filter the color for each pixel.
  public int filterRGB (int x, int y, int rgb) {
    java.awt.image.DirectColorModel cm = (java.awt.image.DirectColorModel) java.awt.image.ColorModel.getRGBdefault();
    int r = cm.getRed(rgb);
    int g = cm.getGreen(rgb);
    int b = cm.getBlue(rgb);
    r = gammabuf[r];
    g = gammabuf[g];
    b = gammabuf[b];
    // Alpha is forced to opaque, discarding the input pixel's alpha.
    rgb  = 0xff000000;
    rgb |= r << 16;
    rgb |= g << 8;
    rgb |= b;
    return rgb;
  }

  /* Is this filter really doing anything. */
  public boolean isNullFilter () {
    if (gamma == 1.0) return true;
    return false;
  }


  /* Restore default Gamma. */
  public void reset () {
    bumpGamma(0);
  }


  /* Increase or decrease Gamma correction. */
  public void bumpGamma (int bump) {
    if (bump > 0) {
      gamma = Math.min(gamma+0.2,4.0);
    } else if (bump < 0) {
      gamma = Math.max(gamma-0.2,0.2);
    } else {
      gamma = 1.0;
    }
    double p = 1.0/gamma;
    for (int i=0; i<256; i++) {
      int v = (int) (255.0 * Math.pow(i/255.0,p) + 0.5);
      if (v < 0) {
	v = 0;
      } else if (v > 255) {
	v = 255;
      }
      gammabuf[i] = v;
    }
  } 

}
