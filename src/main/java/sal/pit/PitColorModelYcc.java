package sal.pit;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

/**
 * Decode a YCC PIT image by converting it to RGB and quantizing the result
 * to 3-3-2 color indices.
 *
 */
public class PitColorModelYcc extends PitColorModelRgb {
	
	private final static PitColorModelType colorModelType = PitColorModelType.YCC;
	
	/**
	 * These are the usual YCbCr-to-RGB coefficients, as in JPEG, with chroma centred at 128.
	 */
	private  static final double K1 = 1.402;
	private  static final double K2 = 0.34414;
	private  static final double K3 = 0.714136;
	private  static final double K4 = 1.772;
	
	/**
	 * The tables are indexed by the raw 0..255 chroma value. Example: cr = 200 gives k1tab =
	 * 1.402*72 + 0.5 = 101.444, so cy = 100 yields r = 201.
	 */
	private static double [] k1tab = new double[256];
	private static double [] k2tab = new double[256];
	private static double [] k3tab = new double[256];
	private static double [] k4tab = new double[256];
	
	static {
		for (int i = 0; i < 256; i++) {
			k1tab[i] = (K1 * (i - 128)) + 0.5;
			k2tab[i] = (K2 * (i - 128)) + 0.25;
			k3tab[i] = (K3 * (i - 128)) + 0.25;
			k4tab[i] = (K4 * (i - 128)) + 0.5;
		}
	}
	
	public ColorModel decode (
		      int []       pixels, 
		      PitImage     pitImage, 
		      int          quantizer, 
		      int          ncolors, 
		      boolean      dither
	) {
		
		int [][] rawData = pitImage.getRawData();
		
		int nx = pitImage.nx();
		int ny = pitImage.ny();
		int n  = nx * ny;
		
		// Same size check as the parent: it returns null without writing pixels.
		if (pixels.length < n) {
			System.out.println(getClass().getName() + ".decode: pixels.length: " + pixels.length);
			System.out.println(getClass().getName() + ".decode: pixels.needed: " + n);
			System.out.println(getClass().getName() + ".decode: pixels array is too small");
			return null;
		}
		
		ncolors = Math.max(ncolors,   0);
		ncolors = Math.min(ncolors, 256);
		
		//  Create the indexColorModel from the inherited component maps.
		
		indexColorModel = new IndexColorModel(8, 256, rmap, gmap, bmap);
		
		//  Convert the pitImage YCC pixel data to RGB and quantize it to a byte array.
		
		for (int i = 0; i < n; i++) {
			
			// Channels are ordered luma, Cb, Cr. Chroma must lie in 0..255 or the table lookups
			// throw.
			int cy = rawData[0][i];
			int cb = rawData[1][i];
			int cr = rawData[2][i];
			
			int r = (int)( cy + k1tab[cr] );
			int g = (int)( cy - k2tab[cb] - k3tab[cr] );
			int b = (int)( cy + k4tab[cb] );
			
			r = (Math.max(r, 0));
			r = (Math.min(r, 255));
			g = (Math.max(g, 0));
			g = (Math.min(g, 255));
			b = (Math.max(b, 0));
			b = (Math.min(b, 255));
			
			//  3-3-2 index layout matching the inherited component maps
			r = (r >> 5) & 7;
			g = (g >> 5) & 7;
			b = (b >> 6) & 3;
			
			// Example: r=255, g=128, b=64 gives 7<<5 | 4<<2 | 1 = 0xF1.
			int index = 0;
			
			index |= (r << 5);
			index |= (g << 2);
			index |= (b << 0);
			
			index &= 0xFF;
			
			pixels[i] = index;
		}
		
		return indexColorModel;
	}
	
}
