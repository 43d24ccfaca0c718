/*
 * Contract for turning a PitImage's raw data into pixel values plus an AWT ColorModel; the
 * constants number three color spaces and four quantizer kinds.
 */
package sal.pit;

import java.awt.image.ColorModel;

public interface PitColorModel {
	public static final int GRAY 		= 0;
	public static final int RGB  		= 1;
	public static final int YCC  		= 2;
	
	public static final int STATIC      = 0;
	public static final int HISTOGRAM   = 1;
	public static final int HECKBERT    = 2;
	public static final int DIRECT		= 3;
	
	public PitColorModelType getPitColorModelType();
	public ColorModel decode(int [] pixels, PitImage pitImage, int quantizer, int ncolors, boolean dither);
}
