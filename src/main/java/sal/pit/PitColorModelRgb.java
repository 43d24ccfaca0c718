package sal.pit;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

import sal.util.Format;

/**
 * Decode the Rgb-coded pixel information of a PIT image into an IndexColorModel
 * and return an appropriate IndexColorModel pixel array.
 * 
 * Here we use at most 8 bits per pixel index, downsampling the color components
 * from 8 bits.  The interface includes specification of a given quantizer, which
 * is currently ignored (right-shift quantization is used).
 * 
 * The stated <i>ncolors</i> parameter is used to determine the "3-3-2" range
 * (256), "2-3-2" range (128), "2-2-2" range (64), etc.  The masks and shifts
 * used to pack the components into a one-byte index are:
 * 
 *   ncolors = 256 : rmask = 0b11100000, rshift = 0; gmask = 0b11100000, gshift = 3; bmask = 0b11000000, bshift = 6;
 *   ncolors = 128 : rmask = 0b11000000, rshift = 1; gmask = 0b11100000, gshift = 3; bmask = 0b11000000, bshift = 6;
 *   ncolors = 64  : rmask = 0b11000000, rshift = 2; gmask = 0b11000000, gshift = 4; bmask = 0b11000000, bshift = 6;
 *   ncolors = 32  : rmask = 0b11000000, rshift = 3; gmask = 0b11000000, gshift = 5; bmask = 0b10000000, bshift = 7;
 *   ncolors = 16  : rmask = 0b10000000, rshift = 4; gmask = 0b11000000, gshift = 5; bmask = 0b10000000, bshift = 7;
 *   ncolors = 8   : rmask = 0b10000000, rshift = 5; gmask = 0b10000000, gshift = 6; bmask = 0b10000000, bshift = 7;
 *   
 * Error (residual) diffusion according to the Floyd-Steinberg algorithm is available at
 * the cost of only a bit of additional processing.   
 *
 */
public class PitColorModelRgb implements PitColorModel {
	
	private final static PitColorModelType pitColorModelType = PitColorModelType.RGB;
	
	/**
	 * Static, so every decode on any instance replaces the model that earlier calls returned.
	 */
	protected static IndexColorModel indexColorModel = null;
	
	/**
	 * Each map turns an 8-bit index back into a full-range component. Decode rebuilds the maps for
	 * the chosen ncolors, and IndexColorModel reads all 256 entries.
	 */
	protected byte []  rmap = new byte[256], gmap = new byte[256], bmap = new byte[256];
	
	/**
	 * The defaults are the 3-3-2 layout used by the constructor's maps. Decode overwrites them on
	 * every call, so they describe the most recent decode.
	 */
	private   int rmask = 0xE0, rshift = 0, gmask = 0xE0, gshift = 3, bmask = 0xC0, bshift = 6;
	
	//  Floyd-Steinberg weights n/16 of an error in -256..255, indexed by error + 256.
	private   static int [] fstab1 = new int[512], fstab3 = new int[512], fstab5 = new int[512], fstab7 = new int[512];
	
	static {
		// Negative errors subtract 8 before dividing, and Java division truncates toward zero, so
		// both halves round half away from zero. Example: fstab7 at error -16 is (-112-8)/16 = -7,
		// and at +16 it is (112+8)/16 = 7.
		for (int i = -256; i < 0; i++) {
			fstab1[i+256] = ((1 * i) - 8) / 16;
			fstab3[i+256] = ((3 * i) - 8) / 16;
			fstab5[i+256] = ((5 * i) - 8) / 16;
			fstab7[i+256] = ((7 * i) - 8) / 16;
		}
		for (int i = 0; i < 256; i++) {
			fstab1[i+256] = ((1 * i) + 8) / 16;
			fstab3[i+256] = ((3 * i) + 8) / 16;
			fstab5[i+256] = ((5 * i) + 8) / 16;
			fstab7[i+256] = ((7 * i) + 8) / 16;
		}
	}
	
	//  ---- constructor ----
	
	/**
	 * Create a PitColorModelRgb.
	 */
	public PitColorModelRgb () {
		
		for (int i = 0; i < 256; i++) {
			// This moves the index bits that hold the component back to the top of a byte, then
			// scales the mask value to 255 with rounding. Example for 3-3-2 red: index 0x20 gives
			// (32*255+112)/224 = 36, and index 0xE0 gives 255.
			rmap[i] = (byte)((((i << rshift) & (rmask) ) * 255 + (rmask)/2) / rmask);
			gmap[i] = (byte)((((i << gshift) & (gmask) ) * 255 + (gmask)/2) / gmask);
			bmap[i] = (byte)((((i << bshift) & (bmask) ) * 255 + (bmask)/2) / bmask);
		}	
		// These loops only print: 1024 lines go to standard output on every construction.
		for (int i = 0; i < 256; i++) {
			String rs = " " + Format.xfmt(rmap[i]);
			String gs = " " + Format.xfmt(gmap[i]);
			String bs = " " + Format.xfmt(bmap[i]);
			System.out.println(getClass().getName() + ": i: " + i + rs + gs + bs);
		}
		for (int i = 0; i < 256; i++) {
			String rs = " " + (rmap[i]);
			String gs = " " + (gmap[i]);
			String bs = " " + (bmap[i]);
			System.out.println(getClass().getName() + ": i: " + i + rs + gs + bs);
		}
		
		for (int i = -256; i < 256; i++) {
			String s1 = Format.ifmt(fstab1[i+256],5);
			String s3 = Format.ifmt(fstab3[i+256],5);
			String s5 = Format.ifmt(fstab5[i+256],5);
			String s7 = Format.ifmt(fstab7[i+256],5);
			System.out.println(getClass().getName() + ": i: " + i + s1 + s3 + s5 + s7);
		}
	}
	
	//  ---- methods ----
	
	public PitColorModelType getPitColorModelType ()    { return pitColorModelType;}
	
	public String toString ()   { String s = pitColorModelType.name(); return s;}
	
	/**
	 * Return an IndexColorModel for the given pitImage, storing an "indexed" equivalent of
	 * the graphical content of the pitImage in the pixels array. 
	 * 
	 * @param       pixels must be sufficiently large to hold all pixel data in the given pitImage.
	 * 
	 * @param       pitImage must be ordinarily in a Rgb Pit format.
	 * 
	 * @param       quantizer is a parameter that is ordinarily ignored.
	 * 
	 * @param       ncolors is the recommended number of colors.  It is clamped to 8..256 and
	 *              rounded up to a power of two.
	 * 
	 * @param       dither says whether to dither or not.
	 * 
	 * @return      an IndexColorModel built from the component maps for the chosen ncolors,
	 *              or null if the pixels array is too small.
	 */
	public ColorModel decode (
		      int []       pixels, 
		      PitImage     pitImage, 
		      int          quantizer, 
		      int          ncolors, 
		      boolean      dither
	) {
		
		System.out.println(getClass().getName() + ": quantizer: " + quantizer);
		System.out.println(getClass().getName() + ": ncolors: " + ncolors);
		System.out.println(getClass().getName() + ": dither: " + dither);
		
		int [][] rawData = pitImage.getRawData();
		
		int nx = pitImage.nx();
		int ny = pitImage.ny();
		int n  = nx * ny;
		
		// This check runs before any field is touched, so a too-small array leaves the masks, maps
		// and indexColorModel as they were.
		if (pixels.length < n) {
			System.out.println(getClass().getName() + ".decode: pixels.length: " + pixels.length);
			System.out.println(getClass().getName() + ".decode: pixels.needed: " + n);
			System.out.println(getClass().getName() + ".decode: pixels array is too small");
			return null;
		}
		
		// Clamp, then round up to the next supported size. Example: 100 becomes 128, 9 becomes 16,
		// and anything above 128 becomes 256.
		ncolors = Math.max(ncolors,    8);
		ncolors = Math.min(ncolors,  256);
		
		// The masks and shifts place the three fields side by side without overlap, so an index
		// never exceeds ncolors-1. For 128, red lands in bits 6..5, green in 4..2 and blue in
		// 1..0.
		if (ncolors > 128) {
			ncolors = 256;
			rmask = 0xE0; rshift = 0;
			gmask = 0xE0; gshift = 3;
			bmask = 0xC0; bshift = 6;
		} else if (ncolors > 64) {
			ncolors = 128;
			rmask = 0xC0; rshift = 1;
			gmask = 0xE0; gshift = 3;
			bmask = 0xC0; bshift = 6;
		} else if (ncolors > 32) {
			ncolors = 64;
			rmask = 0xC0; rshift = 2;
			gmask = 0xC0; gshift = 4;
			bmask = 0xC0; bshift = 6;
		} else if (ncolors > 16) {
			ncolors = 32;
			rmask = 0xC0; rshift = 3;
			gmask = 0xC0; gshift = 5;
			bmask = 0x80; bshift = 7;
		} else if (ncolors > 8) {
			ncolors = 16;
			rmask = 0x80; rshift = 4;
			gmask = 0xC0; gshift = 5;
			bmask = 0x80; bshift = 7;
		} else {
			ncolors = 8;
			rmask = 0x80; rshift = 5;
			gmask = 0x80; gshift = 6;
			bmask = 0x80; bshift = 7;
		}
		
		System.out.println(getClass().getName() + ": rmask: " + Format.xfmt(rmask,2));
		System.out.println(getClass().getName() + ": gmask: " + Format.xfmt(gmask,2));
		System.out.println(getClass().getName() + ": bmask: " + Format.xfmt(bmask,2));
		System.out.println(getClass().getName() + ": rshift: " + rshift);
		System.out.println(getClass().getName() + ": gshift: " + gshift);
		System.out.println(getClass().getName() + ": bshift: " + bshift);
		
		// This must run after the masks are chosen, so that map[index] inverts the packing below;
		// the residual step depends on that.
		for (int i = 0; i < 256; i++) {
			rmap[i] = (byte)((((i << rshift) & (rmask) ) * 255 + (rmask)/2) / rmask);
			gmap[i] = (byte)((((i << gshift) & (gmask) ) * 255 + (gmask)/2) / gmask);
			bmap[i] = (byte)((((i << bshift) & (bmask) ) * 255 + (bmask)/2) / bmask);
		}	
		for (int i = 0; i < ncolors; i++) {
			String rs = " " + Format.xfmt(rmap[i]);
			String gs = " " + Format.xfmt(gmap[i]);
			String bs = " " + Format.xfmt(bmap[i]);
			System.out.println(getClass().getName() + ": i: " + i + rs + gs + bs);
		}
		
		//  Create the indexColorModel from the component maps.
		
		indexColorModel = new IndexColorModel(8, 256, rmap, gmap, bmap);
		
		//  Downsample and dither the pitImage Rgb pixel data to a byte array.
		
		int [] nextpixel = new int[3];
		// prevrow holds error pushed down from the row above, and nextrow collects error for the
		// row below; both are nx wide.
		int [][]  prevrow = new int[3][nx];
		int [][]  nextrow = new int[3][nx];
		
		for (int y = 0; y < ny; y++) {
			
			int i = y * nx;
			
			for (int x = 0; x < nx; x++, i++) {
				
				int r = rawData[0][i];
				int g = rawData[1][i];
				int b = rawData[2][i];
				
				//     ---- residual diffusion ----
				
				if (dither) {
					// nextpixel is the 7/16 share from the left neighbour and is zero at the start
					// of every row.
					r = r + nextpixel[0] + prevrow[0][x];
					g = g + nextpixel[1] + prevrow[1][x];
					b = b + nextpixel[2] + prevrow[2][x];
				}
				
				// Clamping keeps the later error within -255..255, so error+256 stays inside the
				// 512-entry tables.
				r = (Math.max(r, 0));
				r = (Math.min(r, 255));
				g = (Math.max(g, 0));
				g = (Math.min(g, 255));
				b = (Math.max(b, 0));
				b = (Math.min(b, 255));
				
				int index = 0;
				
				// Each component keeps only its top bits and shifts them into its own field of the
				// index.
				index |= ((r & rmask) >> rshift);
				index |= ((g & gmask) >> gshift);
				index |= ((b & bmask) >> bshift);
				
				index &= 0xFF;
				
				// The residual below is computed even when dither is false, but it is only added
				// back to pixels when dither is true.
				pixels[i] = index;
				
				//  ---- residual diffusion ----
				
				r -= (rmap[index] & 0xFF);
				g -= (gmap[index] & 0xFF);
				b -= (bmap[index] & 0xFF);
				
				//  offset the errors into the fstab index range
				
				r +=  256;
				g +=  256;
				b +=  256;
				
				//  next pixel in this row gets weighted 7/16
				
				nextpixel[0] = fstab7[r];
				nextpixel[1] = fstab7[g];
				nextpixel[2] = fstab7[b];
				
				//  pixel below gets weighted 5/16
				
				nextrow[0][x] = fstab5[r];
				nextrow[1][x] = fstab5[g];
				nextrow[2][x] = fstab5[b];
				
				//  pixels below left and below right get weighted 3/16, 1/16
				
				if (x > 0) {
					nextrow[0][x-1] += fstab3[r];
					nextrow[1][x-1] += fstab3[g];
					nextrow[2][x-1] += fstab3[b];
				}
				if (x < (nx - 1)) {
					nextrow[0][x+1] += fstab1[r];
					nextrow[1][x+1] += fstab1[g];
					nextrow[2][x+1] += fstab1[b];
				}
			}
			
			//   copy next to previous and clear next.
			
			nextpixel[0] = 0;
			nextpixel[1] = 0;
			nextpixel[2] = 0;
			
			// The rows rotate here: error gathered for the row below becomes its input, and
			// nextrow starts the next row at zero.
			for (int x = 0; x < nx; x++) {
				prevrow[0][x] = nextrow[0][x];
				prevrow[1][x] = nextrow[1][x];
				prevrow[2][x] = nextrow[2][x];
				nextrow[0][x] = 0;
				nextrow[1][x] = 0;
				nextrow[2][x] = 0;
			}
		}
		
		return indexColorModel;
	}
	
}
