/*
 * Ties the W22S type, named ws22s, to the wavelet base class, which holds the order. xformType()
 * always returns PitXformType.W22S, and toString() joins that name and the order with a comma.
 */
package sal.pit;

public class PitXformWaveletW22s extends PitXformWavelet implements PitXform
{
    private static final PitXformType xformType = PitXformType.W22S;

    public PitXformWaveletW22s(PitXformOrder xformOrder)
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
