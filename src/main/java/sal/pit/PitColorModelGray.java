package sal.pit;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

public class PitColorModelGray implements PitColorModel
{
    private static final PitColorModelType pitColorModelType = PitColorModelType.GRAY;
    
    /**
     * Create a pit color model for color images that have already
     * been reduced to gray scale.
     */
    public PitColorModelGray()
    {
    }
    
    public PitColorModelType getPitColorModelType()
    {
        return pitColorModelType;
    }
    
    public String toString()
    {
        String s;
        s = pitColorModelType.name();
        return s;
    }

    /**
     * @param pixels contains the quantized pixel values after 
     * decode() has been called.
     */
    public ColorModel decode(int[] pixels, PitImage pitImage, int quantizer, int ncolors, boolean dither)
    {
        // Get raw image data.  For gray scale we will have one component.
        int data[][] = pitImage.getRawData();
        // Convert data to pixels.  
        int nx = pitImage.nx();
        int ny = pitImage.ny();
        int npixels = nx * ny;
        if (pixels.length < npixels) {
            System.out.println(this.getClass().getName() + ".decode: pixels.length: " + pixels.length);
            System.out.println(this.getClass().getName() + ".decode: pixels.needed: " + npixels);
            System.out.println(this.getClass().getName() + ".decode: pixels array is too small");
            return null;
        }
        // Normalize the data to the range 0-255.
        int min, max;
        // Scan seeded from the first sample, so an image with no pixels fails here.
        min = max = data[0][0];
        for (int i = 1; i < npixels; ++i) {
            int value = data[0][i];
            if (value < min) {
                min = value;
            }
            else if (value > max) {
                max = value;
            }
        }
        for (int i = 0; i < npixels; ++i) {
            // Example: with min 100 and max 200, a sample of 150 gives 50*255.0/100 = 127.5, which
            // becomes 127. When max equals min, the division is 0.0/0.0 = NaN, and casting that
            // gives 0, so a flat image comes out all black.
            pixels[i] = (int)(((data[0][i] - min) * 255.0) / (max - min));
            if (pixels[i] < 0) {
                pixels[i] = 0;
            }
            else if (pixels[i] > 255) {
                pixels[i] = 255;
            }
        }
        return indexColorModel;
    }

    /**
     * Identity gray ramp: index i maps to (i, i, i). It is built once and shared, and every decode
     * returns this same instance.
     */
    private static final IndexColorModel indexColorModel;
    static {
        byte[] rbuf = new byte[256];
        byte[] gbuf = new byte[256];
        byte[] bbuf = new byte[256];
        
        for (int i = 0; i < 256; ++i) {
            rbuf[i] = (byte)i;
            gbuf[i] = (byte)i;
            bbuf[i] = (byte)i;
        }
        indexColorModel = new IndexColorModel(8, 256, rbuf, gbuf, bbuf);
    }
}
