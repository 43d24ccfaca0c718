/*
 * Decodes a Haar wavelet image in place, from the coarsest level to the finest. For each level,
 * decode unquantizes the coefficients that level adds by shifting them back. It then undoes the
 * coefficient shuffling with the base-class xunshuffle and yunshuffle, plus wunshuffle in wavepath
 * order. Finally it inverts each 2x2 block, doubling the rebuilt area until it reaches nx rows of
 * ny values.
 */
package sal.pit;

// Haar wavelet

public class PitXformWaveletHaar extends PitXformWavelet implements PitXform
{
    private static final PitXformType xformType = PitXformType.HAAR;

    public PitXformWaveletHaar(PitXformOrder xformOrder)
    {
        super(xformOrder);
    }

    public PitXformType xformType()
    {
        return this.xformType;
    }

    public String toString()
    {
        String text = new StringBuffer().append(this.xformType())
	                                .append(",").append(this.xformOrder())
                                        .toString();
        return text;
    }

    public void decode(int[] data, int ny, int nx, int smooth, int scale)
    {
	int nmax, log2n, h0, hx, hy, hc, nxtop, nytop, i, k;
	int p, p00, p10, pend;
	int nxf, nyf, nx2, ny2, nyrow;
	int koffset2, koffset3;
	int scale2, scale3;
	int c;

	/*
	** number of levels: log2 of the larger dimension, rounded up
	 */
	nmax = (nx>ny) ? nx : ny;
     
	log2n = (int) ( Math.log(nmax)/Math.log(2.0) + 0.5 );
     
	// log2n becomes the ceiling of log2 of the larger side: for 5, rounding gives 2, and 5 > 4
	// raises it to 3.
	if (nmax > (1<<log2n))
	{
	    log2n += 1;
        }
     
	nxtop = 1;
	nytop = 1;
	nxf = nx;
	nyf = ny;
	c = 1<<log2n;

	// Adding 2^(log2n+1)-1 before the shift makes negatives truncate toward zero: with log2n 2, -9
	// becomes -2, and -2 >> 3 is -1 rather than -2.
	if (data[0] < 0)
	    data[0] += (1 << (log2n + 1)) - 1;
     
	data[0] = data[0] >> (log2n+1);
     
	scale2 = scale >> (log2n + 2);

	if (scale2 > 0)
	    scale2 -= 1;

	if (scale2 > 0)
	{
	    if (data[0] > 0)
		data[0] += scale2;
	    else if (data[0] < 0)
		data[0] -= scale2;
	}
     
	for (k = log2n-1; k>=0; k--)
	{
	    /*
	    ** double the size of the active area
	    */
	    nx2 = nxtop;
	    ny2 = nytop;
	    c >>= 1;
	    nxtop = nxtop << 1;
	    nytop = nytop << 1;
             
	    // A side that fits within c becomes odd: for nx 5, nxtop goes 2, then 3 instead of 4, then
	    // 5.
	    if (nxf <= c)
	    {
		nxtop -= 1;
	    }
	    else
	    {
		nxf = nxf-c;
	    }
                 
	    if (nyf <= c)
	    {
		nytop -= 1;
	    }
	    else
	    {
		nyf = nyf-c;
	    }
     
	    if ((k == 0) && ((nxtop != nx) || (nytop != ny)))
	    {
		System.out.println(getClass().getName() + ".decode: image size error");
	    }

	    // in wavepath order the rows are only nytop long:
	    if (xformOrder().equals(PitXformOrder.WAVEPATH))
	    {
		nyrow = nytop;
		wunshuffle(data, nxtop, nytop);  // undo wavepath shuffling:
	    }
	    else
	    {
		nyrow = ny;
	    }

	    // smoothing scale value for coefficients of this scale:
	    scale2 = (scale>>(k+2)) - 1;
	    if (scale2 < 0) scale2 = 0;
             
	    koffset2 = (1<<(k+1)) - 1;

	    // smoothing scale value for coefficients of the finer scale:
	    scale3 = (scale>>(k+1)) - 1;
	    if (scale3 < 0) scale3 = 0;

	    koffset3 = (1<<k) - 1;

	    /*
	     * unquantize the new values in the rows of the previous area
	     */
	    for (i=0; i<nx2; i++)
	    {
		p = nyrow*i+ny2;
		pend = p+nytop-ny2;
		for (; p<pend; p++)
		{
		    if (data[p] < 0) data[p] += koffset2;
		    data[p] = data[p]>>(k+1);
		    if (data[p] > 0) data[p] += scale2;
		    else if (data[p] < 0) data[p] -= scale2;
		}
	    }

	    /*
	     * unquantize the rows added to the area
	     */
	    for (; i<nxtop; i++)
	    {
		p = nyrow*i;
		pend = p+ny2;
		for (; p<pend; p++)
		{
		    if (data[p] < 0) data[p] += koffset2;
		    data[p] = data[p]>>(k+1);
		    if (data[p] > 0) data[p] += scale2;
		    else if (data[p] < 0) data[p] -= scale2;
		}
		// Cells new in both rows and columns are shifted one bit less than the rest. At k 1 they
		// use shift 1 and bias 1, while the others use shift 2 and bias 3.
		pend = p+nytop-ny2;
		for (; p<pend; p++)
		{
		    if (data[p] < 0) data[p] += koffset3;
		    data[p] = data[p]>>k;
		    if (data[p] > 0) data[p] += scale3;
		    else if (data[p] < 0) data[p] -= scale3;
		}
	    }

	    // Both unshuffles interleave smooth and detail halves, so that each 2x2 block holds h0 and
	    // hy in its first row and hx and hc in the next.
	    xunshuffle(data, nxtop, nytop, nyrow);
	    yunshuffle(data, nxtop, nytop, nyrow);

	    /*
	     * inverse transform of each 2x2 block
	     */
	    for (i=0; i<nxtop-1; i+=2)
	    {
		pend = nyrow*i+nytop-1;
		p00 = nyrow*i;
		p10 = p00+nyrow;
		while (p00 < pend)
		{
		    h0 = data[p00];
		    hy = data[p00+1];
		    hx = data[p10];
		    hc = data[p10+1];
		    // The lifting steps must run in this order: h0 uses the stored details, hy and hx use
		    // the new h0, and hc uses all three.
		    h0 -= ((hx+hy)*2 - hc) / 4;
		    hy += h0 - hc/2;
		    hx += h0 - hc/2;
		    hc += hx + hy - h0;
		    data[p00] = h0;
		    data[p00+1] = hy;
		    data[p10] = hx;
		    data[p10+1] = hc;
		    p00 += 2;
		    p10 += 2;
		}
		// odd last column
		if (p00 == pend)
		{
		    h0 = data[p00];
		    hx = data[p10];
		    h0 -= hx/2;
		    hx += h0;
		    data[p00] = h0;
		    data[p10] = hx;
		}
	    }

	    // odd last row
	    if (i < nxtop)
	    {
		pend = nyrow*i+nytop-1;
		for (p00 = nyrow*i; p00<pend; p00 += 2)
		{
		    h0 = data[p00];
		    hy = data[p00+1];
		    h0 -= hy/2;
		    hy += h0;
		    data[p00] = h0;
		    data[p00+1] = hy;
		}
	    }
	}
    }
}
