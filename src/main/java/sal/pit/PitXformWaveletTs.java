/*
 * Ties the ts type to the wavelet base class, which holds the order. xformType() always returns
 * PitXformType.TS, and toString() joins the type name and the order with a comma.
 */
package sal.pit;

public class PitXformWaveletTs extends PitXformWavelet implements PitXform
{
    private static final PitXformType xformType = PitXformType.TS;

    public PitXformWaveletTs(PitXformOrder xformOrder)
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
    }
}
