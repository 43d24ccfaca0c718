/*
 * Reconstructs an image in place from integer wavelet coefficients, starting from one coarse value
 * and doubling the active nxtop by nytop subimage at each level until it reaches nx by ny. At each
 * level, decode optionally calls the inherited wunshuffle, dequantizes the newly exposed
 * coefficients and calls xunshuffle and yunshuffle. It then undoes lifting steps along x and then
 * along y. The private helpers supply those lifting steps: a rounded quarter-sum update, a
 * rounded-mean prediction and a quadratic correction clamped between zero and a second estimate.
 */
package sal.pit;

/**
 * Inverse of a wavelet transform variant (W3M). Adds the decode method to
 * PitXformWavelet.
 */
public class PitXformWaveletW3m extends PitXformWavelet implements PitXform {

	/**
	 * Returned by xformType and used in toString to identify this variant.
	 */
	private static final PitXformType xformType = PitXformType.W3M;

	public PitXformWaveletW3m(PitXformOrder xformOrder) {
		super(xformOrder);
	}

	@Override
	public PitXformType xformType() {
		return xformType;
	}

	@Override
	public String toString() {
		String s = new StringBuffer().append(xformType()).append(",").append(xformOrder()).toString();
		return (s);
	}

	/**
	 * Gap between pp2 and the rounded mean of its neighbours. For example, p=4, pp2=7 and pp4=6
	 * give (4+6+1)>>1=5, so the result is 2.
	 */
	private int W3M_QUAD(int p, int pp2, int pp4) {
		return (pp2 - ((p + pp4 + 1) >> 1));
	}

	/**
	 * Clamps qr between 0 and ql. With ql=3, qr=5 becomes 3 and -2 becomes 0. With ql=-3, -5
	 * becomes -3 and 2 becomes 0. With ql=0 the result is always 0.
	 */
	private int W3M_MIDDLE(int qr, int ql) {
		if (ql > 0) {
			if (qr > ql) {
				qr = ql;
			} else if (qr < 0) {
				qr = 0;
			}
		} else {
			if (qr < ql) {
				qr = ql;
			} else if (qr > 0) {
				qr = 0;
			}
		}
		return (qr);
	}

	/**
	 * Rounded mean of p and pp2 plus half of q. For example, p=3, pp2=6 and q=0 give
	 * (3+6+0+1)>>1=5.
	 */
	private int W3M_LIFT1(int p, int pp2, int q) {
		return ((p + pp2 + ((q + 1) >> 1) + 1) >> 1);
	}

	/**
	 * Rounded quarter of the sum. When both arguments are 5 this gives 12>>2=3; boundaries pass
	 * the same neighbour twice.
	 */
	private int W3M_LIFT2(int pm1, int pp1) {
		return ((pm1 + pp1 + 2) >> 2);
	}

	@Override
	public void decode(int[] data, int ny, int nx, int smooth, int scale) {

		int p, pp1, pp2, pp3, pp4, pm1, pm2, pend, nmax, log2n;
		int c, nxtop, nytop, nxtop2, nytop2, nxf, nyf, nyrow;
		int k, i, qr, ql, np, np2;
		int shift, shift3;

		// log2n is the ceiling of log2(max(nx,ny)). For 5, (int)(2.32+0.5)=2, and because 5>4 it
		// becomes 3.
		nmax = (nx > ny ? nx : ny);
		log2n = (int) (Math.log((double) nmax) / Math.log(2.0) + 0.5);
		if (nmax > (1 << log2n)) {
			log2n++;
		}

		// Adding 2^(log2n+1)-1 makes the arithmetic shift truncate toward zero. With log2n=2,
		// -9+7=-2, and -2>>3 gives -1.
		if (data[0] < 0) {
			data[0] += (1 << (log2n + 1)) - 1; // round the negative values
		}

		data[0] >>= log2n + 1;
		// The bias moves nonzero dequantized values away from zero by half a quantization step,
		// less one.
		shift = (scale >> (log2n + 2)) - 1;
		if (shift > 0) { // move nonzero values away from zero
			if (data[0] > 0) {
				data[0] += shift;
			} else if (data[0] < 0) {
				data[0] -= shift;
			}
		}
		nxtop = nytop = 1;
		nxf = nx;
		nyf = ny;
		c = 1 << log2n;

		
	//************************* loop over levels ***************************
	for (k = log2n - 1; k >= 0; k--) {

		// size of the subimage from the previous level
		nxtop2 = nxtop;
		nytop2 = nytop;
		// Each level doubles the subimage and drops one when the remaining extent fits in c. For
		// nx=5 and c=8, nxtop goes 2, 3, 5.
		c >>= 1;
		nxtop <<= 1;
		nytop <<= 1;
		if (nxf <= c) {
			nxtop--;
		} else {
			nxf -= c;
		}
		if (nyf <= c) {
			nytop--;
		} else {
			nyf -= c;
		}

		// Report a problem from earlier on, such as reading a file with
		// the wrong xsize, ysize.

		if (k == 0) {
			// At the last level the subimage must equal the full image. A mismatch is only printed
			// and decoding continues.
			if ((nxtop != nx) || (nytop != ny)) {
				java.lang.System.out
						.println(new StringBuffer(String.valueOf(getClass().getName())).append(".decode: size error")
								.toString());
			}
		}

		// undo shuffling:
		if (xformOrder().equals(PitXformOrder.WAVEPATH)) {
			// nyrow is the line stride: a wavepath layout is packed with stride nytop, otherwise
			// the stride is the full ny.
			nyrow = nytop;
			wunshuffle(data, nxtop, nytop);
		} else {
			nyrow = ny;
		}

		//******************************dequantize******************************
		// note that k = current level-1 here

		shift = (scale >> (k + 2)) - 1;
		shift3 = (scale >> (k + 1)) - 1;
		np = (1 << (k + 1)) - 1;
		np2 = (1 << k) - 1;
		if (shift > 0) {
			for (i = 0; i < nxtop2; i++) {
				// Lines already present last level: only their new y part, nytop2..nytop, is
				// divided by 2^(k+1).
				p = nyrow * i + nytop2;
				for (pend = p + nytop - nytop2; p < pend; p++) {
					if (data[p] < 0) {
						data[p] += np; // roundups
					}
					data[p] >>= k + 1;
					if (data[p] > 0) {
						data[p] += shift;
					} else if (data[p] < 0) {
						data[p] -= shift; // escape from 0
					}
				}
			}
		} else {
			for (i = 0; i < nxtop2; i++) {

				p = nyrow * i + nytop2;
				for (pend = p + nytop - nytop2; p < pend; p++) {
					if (data[p] < 0) {
						data[p] += np;
					}
					data[p] >>= k + 1;
				}

			}
		}

		// new loop
		// note that i continues from where the first loop stopped

		if (shift > 0) {
			// New lines: the first nytop2 entries use k+1. The remainder, new in both directions,
			// is divided by only 2^k.
			for (; i < nxtop; i++) {
				p = nyrow * i;

				for (pend = p + nytop2; p < pend; p++) {
					if (data[p] < 0) {
						data[p] += np; // roundups
					}
					data[p] >>= k + 1;
					if (data[p] > 0) {
						data[p] += shift;
					} else if (data[p] < 0) {
						data[p] -= shift; // escape from 0
					}
				}

				// a bit different from above
				for (pend = p + nytop - nytop2; p < pend; p++) {

					if (data[p] < 0) {
						data[p] = data[p] + np2; // round
					}
					data[p] >>= k;
					if (data[p] > 0)
						data[p] += shift3;
					else if (data[p] < 0)
						data[p] -= shift3;
				}

			}

		} else {

			for (; i < nxtop; i++) {
				p = nyrow * i;

				for (pend = p + nytop2; p < pend; p++) {
					if (data[p] < 0) {
						data[p] += np;
					}
					data[p] >>= k + 1;
				}

				// When shift3 is not positive and k is 0, the shift would be by 0, so those
				// entries are left unchanged.
				if (shift3 > 0) {
					for (pend = p + nytop - nytop2; p < pend; p++) {
						if (data[p] < 0) {
							data[p] += np2;
						}
						data[p] >>= k;
						if (data[p] > 0)
							data[p] += shift3;
						else if (data[p] < 0)
							data[p] -= shift3;
					}
				} else if (k > 0) {
					for (pend = p + nytop - nytop2; p < pend; p++) {
						if (data[p] < 0) {
							data[p] += np2;
						}
						data[p] >>= k;
					}
				}

			}
		}

		xunshuffle(data, nxtop, nytop, nyrow);
		yunshuffle(data, nxtop, nytop, nyrow);

//////////////// The main inverse transform code, with outer loop over rows (or columns)
		//

		if (nxtop >= 2) {
			// Lengths 2 to 4 are written out, mirroring a missing neighbour by passing the same
			// value twice.
			if (nxtop < 5) {
				p = 0;
				pp1 = p + nyrow;

				for (pend = p + nytop; p < pend; p++, pp1++) {
					switch (nxtop) {
					case 2: // m3w_ineven
						data[p] -= W3M_LIFT2(data[pp1], data[pp1]);
						data[pp1] += W3M_LIFT1(data[p], data[p], 0);
						break;
					case 3:
						pp2 = pp1 + nyrow;
						data[pp2] -= W3M_LIFT2(data[pp1], data[pp1]);
						data[p] -= W3M_LIFT2(data[pp1], data[pp1]);
						data[pp1] += W3M_LIFT1(data[p], data[pp2], 0);

						break;
					case 4: // m3w_ineven
						pp2 = pp1 + nyrow;
						pp3 = pp2 + nyrow;
						data[pp2] -= W3M_LIFT2(data[pp1], data[pp3]);
						data[p] -= W3M_LIFT2(data[pp1], data[pp1]);
						data[pp3] += W3M_LIFT1(data[pp2], data[pp2], 0);
						data[pp1] += W3M_LIFT1(data[p], data[pp2], 0);
						
						break;
					}

				}
			} else // length > 4
			{
				// Last even line: nxtop=7 gives 6 and nxtop=6 gives 4.
				i = nxtop - 2 + (nxtop % 2);

				if ((nxtop % 2) != 0) {
					//We have an odd number of columns in the subimage
					 
					p = nyrow * i;
					pm1 = p - nyrow;
					pend = p + nytop;
					for (; p < pend; p++, pm1++) {
						// An odd length leaves the last even line with one neighbour, which is
						// mirrored.
						data[p] -= W3M_LIFT2(data[pm1], data[pm1]);
					}
					i -= 2;
				}
				for (; i > 0; i -= 2) {
					p = nyrow * i;
					pm1 = p - nyrow;
					pp1 = p + nyrow;
					for (pend = p + nytop; p < pend; p++, pm1++, pp1++) {
						data[p] -= W3M_LIFT2(data[pm1], data[pp1]);
					}
				}

				// All even lines are updated before any odd line, because the odd predictions that
				// follow read the restored even values.
				p = 0;
				pp1 = p + nyrow;
				for (pend = p + nytop; p < pend; p++, pp1++) {
					data[p] -= W3M_LIFT2(data[pp1], data[pp1]);
				}

				i = nxtop - 2;

				i -= nxtop % 2;
				if ((nxtop % 2) == 0) // even length
				{
					p = nyrow * i;
					pp1 = p + nyrow;
					for (pend = p + nytop; p < pend; p++, pp1++) {
						data[pp1] += W3M_LIFT1(data[p], data[p], 0);
					}
					i -= 2;
				}
				// Lines near the end use plain LIFT1, since the quadratic term would need line
				// i+4.
				p = nyrow * i;
				pp1 = p + nyrow;
				pp2 = p + 2 * nyrow;
				for (pend = p + nytop; p < pend; p++, pp1++, pp2++) {
					data[pp1] += W3M_LIFT1(data[p], data[pp2], 0);
				}
				i -= 2;

				// Interior odd lines add a curvature estimate from the right side, clamped by one
				// from the left.
				for (; i > 0; i -= 2) {
					p = nyrow * i;
					pm2 = p - 2 * nyrow;
					pp1 = p + nyrow;
					pp2 = p + 2 * nyrow;
					pp4 = p + 4 * nyrow;
					for (pend = p + nytop; p < pend; pm2++, p++, pp1++, pp2++, pp4++) {
						qr = W3M_QUAD(data[p], data[pp2], data[pp4]);
						ql = W3M_QUAD(data[pp2], data[p], data[pm2]);
						qr = W3M_MIDDLE(qr, ql );
						data[pp1] += W3M_LIFT1(data[p], data[pp2], qr);
					}
				}
				p = 0;
				pp1 = p + nyrow;
				pp2 = pp1 + nyrow;
				for (pend = p + nytop; p < pend; p++, pp1++, pp2++) {
					data[pp1] += W3M_LIFT1(data[p], data[pp2], 0);
				}

			} // else..
		} // nxtop >= 2  done with column transform

		//////////////////////// now the row transform over columns/////////////////////////////////
		//
		if (nytop >= 2) {
			// Repeats the same inverse along y inside each line, using stride 1 instead of nyrow.
			for (i = 0; i < nxtop; i++) {
				p = i * nyrow;

				switch (nytop) {
				case 2: // m3w_ineven
					data[p] -= W3M_LIFT2(data[p + 1],data[p + 1]);
					data[p + 1] += W3M_LIFT1(data[p], data[p], 0);
					break;
				case 3:
					data[p + 2] -= W3M_LIFT2(data[p + 1],data[p + 1]);
					data[p] -= W3M_LIFT2(data[p + 1],data[p + 1]);
					data[p + 1] += W3M_LIFT1(data[p], data[p + 2], 0);
					break;
				case 4: // m3w_ineven
					data[p + 2] -= W3M_LIFT2(data[p + 1], data[p + 3]);
					data[p] -= W3M_LIFT2(data[p + 1],data[p + 1]);
					data[p + 3] += W3M_LIFT1(data[p + 2], data[p + 2], 0);
					data[p + 1] += W3M_LIFT1(data[p], data[p + 2], 0);
					break;
				default: // m3w_ineven

					pend = i * nyrow;
					// Last even entry of the line, as in the x pass.
					p = pend + nytop - 2 + (nytop % 2);

					if (nytop % 2 != 0) { // odd length
						data[p] -= W3M_LIFT2(data[p - 1],data[p - 1]);
						p -= 2;
					}
					for (; p > pend; p -= 2) {
						data[p] -= W3M_LIFT2(data[p - 1], data[p + 1]);
					}
					data[p] -= W3M_LIFT2(data[p + 1], data[p + 1]);

					// Odd-entry pass. For even lengths the last odd entry mirrors its single
					// neighbour.
					p = pend + nytop - 2 - (nytop % 2);
					if ((nytop % 2) == 0) // even length
					{
						data[p + 1] += W3M_LIFT1(data[p],data[p], 0);
						p -= 2;
					}
					data[p + 1] += W3M_LIFT1(data[p], data[p + 2], 0);
					p -= 2;
					for (; p > pend; p -= 2) {
						qr = W3M_QUAD(data[p], data[p + 2], data[p + 4]);
						ql = W3M_QUAD(data[p + 2], data[p], data[p-2]);
						qr = W3M_MIDDLE(qr, ql);
						data[p + 1] += W3M_LIFT1(data[p], data[p + 2], qr);
												
					}
					data[p + 1] += W3M_LIFT1(data[p], data[p + 2], 0);

				} // end switch
			}
		}

	}

	} // decode

}
