/*
 * Turns a PitImage into an AWT Image. The image's color model decodes its samples into an int
 * pixel buffer, a MemoryImageSource serves that buffer, and a gamma filter sits between them.
 * setPitImage builds the image and fires NEW_IMAGE to listeners. update and bumpGamma later push
 * fresh pixels through the same source, so they only act after an image has been set. The
 * quantizer, color count and dither settings take effect on the next setPitImage or update.
 */
package sal.pit;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.MemoryImageSource;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import sal.util.PropertyChangeProducer;

public class PitImageProducer extends Component implements PropertyChangeProducer
{
  private static final long serialVersionUID = 174385419370215391L;

  public void setQuantizer(int value) {
    quantizer = value;
  }
  public void setNcolors (int ncolors) {
    this.ncolors = ncolors;
  }
  public void setDither (boolean dither) {
    this.dither = dither;
  }

  public void setPitImage (PitImage pitImage) {
    System.out.println(getClass().getName()+".setPitImage: "+pitImage);
    this.pitImage = pitImage;
    if (pitImage==null) {
        return;
    }
    int nx = pitImage.nx();
    int ny = pitImage.ny();
    int n  = nx*ny;
    // The buffer only grows, so switching to a smaller image reuses the existing array.
    if (pixels==null || pixels.length<n) {
        pixels = new int[n];
    }

    pitColorModelType = pitImage.getPitColorModelType();
    pitColorModel = pitColorModelType.getPitColorModel();

    ColorModel cm = pitColorModel.decode (pixels, pitImage,
        quantizer, ncolors, dither);

    mis = new MemoryImageSource (nx,ny, cm, pixels, 0, nx);
    // Animated mode is what lets later newPixels calls resend the pixels to the image.
    mis.setAnimated(true);
    // The gamma filter sits between the pixels and the image, so Darker and Lighter show.
    image = createImage(new FilteredImageSource(mis, pitGammaFilter));

    // With a null old value the event fires each time, even when the same image is set again.
    changes.firePropertyChange (NEW_IMAGE,null,image);
  }

  public void bumpGamma (int power) {
    // first let our filter digest the change
    pitGammaFilter.bumpGamma (power);

    // then refresh the pixels of the current image
    if (mis != null) {
      System.out.println(getClass().getName()+".bumpGamma: new pixels");
      System.out.println(getClass().getName()+".bumpGamma: image: "+image);

      // Resends the unchanged pixels, so they pass through the filter again with the new gamma.
      mis.newPixels();
    }
  }

  public void update () {
    if (pitImage != null) {
      ColorModel cm = pitColorModel.decode (pixels, pitImage,
          quantizer, ncolors, dither);
      // Decoding again with the current settings and handing both the pixels and the color model
      // to the source redraws the image without building a new one.
      mis.newPixels(pixels, cm, 0, pitImage.nx());
    }
  }

  //-----------------
  public static final String NEW_IMAGE = "NEW_IMAGE";

  //----------------------------
  private int quantizer = 2;
  private int ncolors = 256;
  private boolean dither = true;

  private PitImage          pitImage;
  private MemoryImageSource mis;
  private Image             image;
  private int               pixels[];   // decoded image

  private PitColorModelType pitColorModelType;
  private PitColorModel     pitColorModel;
  private PitGammaFilter    pitGammaFilter = new PitGammaFilter();

  //---------------------------
  private PropertyChangeSupport changes = new PropertyChangeSupport (this);

  public void addPropertyChangeListener (PropertyChangeListener pcl) {
    changes.addPropertyChangeListener (pcl);
  }

  public void removePropertyChangeListener (PropertyChangeListener pcl) {
    changes.removePropertyChangeListener (pcl);
  }
}
