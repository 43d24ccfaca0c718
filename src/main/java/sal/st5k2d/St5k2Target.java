/*
 * Holds one target's values, decoded in a fixed order from an Xmsg; fixFwhm() derives a width from
 * them using a Gaussian-profile model.
 */
package sal.st5k2d;

import sal.xmsg.Xmsg;

public class St5k2Target {

	public int good, peak, mean, flux, id, votes, bias, ampl;
	public double x, y, fwhm;
	public byte[] box = new byte[49];
	public int status;
	
	public void decode_target(Xmsg xmsg) {
		x = xmsg.decodeFloat();
		y = xmsg.decodeFloat();
		peak = xmsg.decodeU1();
		mean = bias = xmsg.decodeU1();
		ampl = peak - bias;
		flux = xmsg.decodeU2();		
	}

	public double fixFwhm() {
		double s = 0.0;
		final double S2FWHM = 2.35482; // sigma to FWHM factor

		if (peak > mean) {
			// Solves flux = 2π·σ²·(peak−mean) for σ; s stays 0 when peak is not above mean.
			s = Math.sqrt((1.0d / (2.0d * Math.PI)) * flux / (peak - mean));
		}
		fwhm = s * S2FWHM;
		return fwhm;
	}

	
}
