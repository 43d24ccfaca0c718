/*
 * Maps the integer codes 0 to 9 to lowercase names, a dispersive flag and a matching decoder
 * object. The static block fills xformTypeName before the shared constants NONE to W3M are built.
 * It must stay above them, because the constructor reads that array and static initializers run in
 * textual order. xform() creates a new decoder for the code, always in NORMAL order.
 * isDispersive() is false for none and dct and true for the eight wavelet codes.
 */
package sal.pit;

public final class PitXformType 
{
    private int    code;
    private String name;

    private static final int XT_NONE = 0;
    private static final int XT_DCT  = 1;
    private static final int XT_HAAR = 2;
    private static final int XT_MTS  = 3;
    private static final int XT_S    = 4;
    private static final int XT_SP   = 5;
    private static final int XT_TS   = 6;
    private static final int XT_W22S = 7;
    private static final int XT_W3   = 8;
    private static final int XT_W3M  = 9;

    /**
     * Indexed by code; its length of 10 covers codes 0 to 9.
     */
    private static final String[] xformTypeName = new String[10];
    static
    {
        xformTypeName[XT_NONE] = "none";
        xformTypeName[XT_DCT]  = "dct";
        xformTypeName[XT_HAAR] = "haar";
        xformTypeName[XT_MTS]  = "mts";
        xformTypeName[XT_S]    = "s";
        xformTypeName[XT_SP]   = "sp";
        xformTypeName[XT_TS]   = "ts";
        xformTypeName[XT_W22S] = "ws22s";
        xformTypeName[XT_W3]   = "w3";
        xformTypeName[XT_W3M]  = "w3m";
    }

    public static final PitXformType NONE = new PitXformType(XT_NONE);
    public static final PitXformType DCT  = new PitXformType(XT_DCT );
    public static final PitXformType HAAR = new PitXformType(XT_HAAR);
    public static final PitXformType MTS  = new PitXformType(XT_MTS );
    public static final PitXformType S    = new PitXformType(XT_S   );
    public static final PitXformType SP   = new PitXformType(XT_SP  );
    public static final PitXformType TS   = new PitXformType(XT_TS  );
    public static final PitXformType W22S = new PitXformType(XT_W22S);
    public static final PitXformType W3   = new PitXformType(XT_W3  );
    public static final PitXformType W3M  = new PitXformType(XT_W3M );

    /**
     * A code below 0 or above 9 fails the array lookup with ArrayIndexOutOfBoundsException, so
     * every instance holds a code in range and a non-null name.
     */
    public PitXformType(int code)
    {
        this.code = code;
        this.name = xformTypeName[code];
    }

    public PitXformType()
    {
        this(XT_NONE);
    }

    public String toString()
    {
        return name;
    }

    public int code()
    {
        return code;
    }

    public String name()
    {
        return name;
    }

    private boolean equals(int code)
    {
        if (this.code == code)
	{
            return true;
	}
	else
	{
            return false;
	}
    }

    /**
     * Compares codes only, so new PitXformType(1) equals DCT. As an overload taking PitXformType
     * it is not reached through equals(Object), and a null argument throws NullPointerException.
     */
    public boolean equals(PitXformType xformType)
    {
        return equals(xformType.code());
    }

    public boolean isDispersive()
    {
	boolean answer;

	switch (this.code)
	{
	  default:
	  case XT_NONE:
	  case XT_DCT:
	    answer = false;
	    break;
	  case XT_HAAR:
	  case XT_MTS:
	  case XT_S:
	  case XT_SP:
	  case XT_TS:
	  case XT_W22S:
	  case XT_W3:
	  case XT_W3M:
	    answer = true;
	}
	return answer;
    }

    public PitXform xform()
    {
        // The switch always replaces this initial value. Each call returns a new object, so
        // per-call state such as a wavelet's order is not shared between callers.
        PitXform xform = new PitXformNone(PitXformOrder.NORMAL);
        switch (this.code)
        {
          default:
          case XT_NONE:  xform = new PitXformNone       (PitXformOrder.NORMAL); break;
          case XT_DCT:   xform = new PitXformDct        (PitXformOrder.NORMAL); break;
          case XT_HAAR:  xform = new PitXformWaveletHaar(PitXformOrder.NORMAL); break;
          case XT_MTS:   xform = new PitXformWaveletMts (PitXformOrder.NORMAL); break;
          case XT_S:     xform = new PitXformWaveletS   (PitXformOrder.NORMAL); break;
          case XT_SP:    xform = new PitXformWaveletSp  (PitXformOrder.NORMAL); break;
          case XT_TS:    xform = new PitXformWaveletTs  (PitXformOrder.NORMAL); break;
          case XT_W22S:  xform = new PitXformWaveletW22s(PitXformOrder.NORMAL); break;
          case XT_W3:    xform = new PitXformWaveletW3  (PitXformOrder.NORMAL); break;
          case XT_W3M:   xform = new PitXformWaveletW3m (PitXformOrder.NORMAL); break;
	}
        return xform;
    }
}
