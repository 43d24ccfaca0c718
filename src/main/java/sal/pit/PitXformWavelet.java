package sal.pit;

public abstract class PitXformWavelet
{
    private PitXformOrder xformOrder = PitXformOrder.NORMAL;

    public PitXformWavelet(PitXformOrder xformOrder)
    {
	this.xformOrder = xformOrder;
    }

    public PitXformOrder xformOrder()
    {
	return this.xformOrder;
    }

    public void setXformOrder(PitXformOrder xformOrder)
    {
	this.xformOrder = xformOrder;
    }

    /**
     * Within each of nx rows of stride nydim, the first (ny+1)/2 smooth values are interleaved
     * with the rest. Example with ny=5: s0 s1 s2 d0 d1 becomes s0 d0 s1 d1 s2.
     */
    protected void xunshuffle(int[] data, int nx, int ny, int nydim)
    {
	int  p1, p2, j, pend, pt;
	int[] tmp;
	int  nhalf = (ny+1) >> 1;
     
	/* copy 2nd half of array to temp */
	tmp = new int[nhalf];
     
	for (j=0; j<nx; j++)
	{
	    // Detail values are saved first because spreading the smooth values overwrites their
	    // slots.
	    System.arraycopy(data, j*nydim+nhalf, tmp, 0, ny-nhalf);
        
	    pend = j*nydim;
            // Smooth values move from the back, so each target p1 is at or past its source and no
            // unread value is overwritten.
            p1   = j*nydim+((nhalf-1)<<1);
	    p2   = j*nydim+nhalf-1;
        
	    /* copy smooth points */
	    for ( ; p2>=pend; p2--)
	    {
		data[p1] = data[p2];
		p1 -= 2;
	    }
        
	    pend = j*nydim+ny;
	    pt = 0;
	    p1 = j*nydim+1;
	    while (p1 < pend)
	    {
		data[p1] = tmp[pt];
		p1 += 2;
		pt++;
	    }
	}
    }

    /**
     * Whole rows get the same interleave by following permutation cycles in place: row j goes to
     * 2j, or to 2(j-oddoffset)+1 from the back half. Example with nx=5: 1 to 2 to 4 to 3 to 1. Row
     * 0 never moves, and flag marks rows already placed.
     */
    protected void yunshuffle(int[] data, int nx, int ny, int nydim)
    {
	int j, k, oddoffset;
	int[] tmp, tmp2;
	byte[] flag;
     
	// initialize the temporary vector
	tmp = new int[ny];
	tmp2 = new int[ny];
     
	// set up flags
	flag = new byte[nx];
     
	oddoffset = (nx+1)/2;
     
	/* do each element, if not already done */
	/* follow chain of elements that need to be */
	/* moved to each position in turn */
	for (j=1; j<nx; j++)
	{
	    /* if not already done, do next chain */
	    if (flag[j] == 0)
	    {
		flag[j] = 1;
		if (j>= oddoffset)
		{
		    k = ((j-oddoffset)<<1)+1;
		}
		else
		{
		    k = j << 1;
		}
		if (j != k)
		{
		    /* start chain, saving first element */
		    System.arraycopy(data, nydim * j, tmp, 0, ny);
		    while (flag[k] == 0)
		    {
			// shuffle elements
			flag[k] = 1;
			System.arraycopy(data, nydim * k, tmp2, 0, ny);
			System.arraycopy(tmp, 0, data, nydim * k, ny);
			int[] swap = tmp2;
			tmp2 = tmp;
			tmp = swap;
			if (k >= oddoffset)
			{
			    k = ((k-oddoffset)<<1)+1;
			}
			else
			{
			    k = (k << 1);
			}
		    } /* end of chain */
		    System.arraycopy(tmp, 0, data, nydim * k, ny);
		    /* checking */
		    if (j != k)
		    {
			System.out.println(getClass().getName() + ": yunshuufle error!");
		    }
		}
	    }
	}
    }

    /**
     * Wavepath order stores each half of the rows as its ny2-wide block and then the remainder;
     * this regroups them into rows of stride ny. tmp is needed because source and target overlap.
     */
    protected void wunshuffle(int[] data, int nx, int ny)
    {
	int   nx2, ny2, size;
	int[] tmp;
	int   j, k;
     
	nx2 = (nx+1) >> 1;
	ny2 = (ny+1) >> 1;
	size = ny * nx2;
     
	tmp = new int[size];
     
	// copy 1st half of array (smoothed) to temp
	System.arraycopy(data, 0, tmp, 0, ny*nx2);
     
	k = 0;
	for (j=0; j<nx2; j++)
	{
	    System.arraycopy(tmp, k, data, ny*j, ny2);
	    k += ny2;
	}
     
	if (ny>ny2)
	{
	    for (j=0; j<nx2; j++)
	    {
		System.arraycopy(tmp, k, data, ny*j+ny2, ny-ny2);
		k += (ny-ny2);
	    }
	}
     
	if (nx>nx2)
	{
	    // copy 2nd half of array (high frequencies) to temp
	    System.arraycopy(data, ny*nx2, tmp, 0, ny*(nx-nx2));
         
	    k = 0;
	    for (j=nx2; j<nx; j++)
	    {
		System.arraycopy(tmp, k, data, ny*j, ny2);
		k += ny2;
	    }
	    if (ny > ny2)
	    {
		for (j=nx2; j<nx; j++)
		{
		    System.arraycopy(tmp, k, data, ny*j+ny2, ny-ny2);
		    k += (ny-ny2);
		}
	    }
	}
    }
}
