/*
 * Rebuilds a quad-tree pyramid from packed data and keeps only its finest plane. decode runs
 * unpack, which fills rbuf through the recursive pitQuadUnpack, and then untree; setSize must be
 * called first to set the plane size. Packed bytes are read backward from the end through the
 * shared nz cursor, root first.
 */
package sal.pit;

import sal.xmsg.Xmsg;

public class PitEntropyCoderQuad implements PitEntropyCoder {
    private int nx, ny;

    public void reset() {
    }

    public void setSize(int nx,  int ny) {
	this.nx = nx;
	this.ny = ny;
    }

    private byte[] rbuf   = new byte[0x10000];

    private int nz;

    public int decode(Xmsg dst, Xmsg src) {
	int rlen = unpack(dst, src, nx, ny);
	rlen = untree(dst, dst, nx, ny);
	return rlen;
    }

    private int untree(Xmsg dst, Xmsg src, int nx, int ny) {
	// Copies only the plane sized for nx by ny, which pitQuadUnpack stores at the front, dropping
	// the coarser planes behind it.
	int nd = PitQuadPlane.pitQuadPlaneSize(nx, ny);

	if (rbuf.length < src.data().length)
	    rbuf = new byte[src.data().length];
	System.arraycopy(src.data(), src.index(), rbuf, 0, nd);

	int rlen = nd;
	src.seek(src.size());
	dst.reset();
	dst.load(rbuf, rlen);
	return nd;
    }

    private int unpack(Xmsg dst, Xmsg src, int nx, int ny) {
	byte[] qp = src.data();
	int    np = src.size();
	
	if (rbuf.length < src.data().length)
	    rbuf = new byte[src.data().length];
	byte[] qt = rbuf;
	int    nt, ix = 0;
	
	nt = pitQuadUnpack(qt, ix, nx, ny, qp, np);
	int rlen = nt;
	src.seek(src.size());
	dst.reset();
	dst.load(rbuf, rlen);

	return nt;
    }

    private int pitQuadUnpack(byte[] qt, int ix, int nx, int ny, byte[] qp, int np) {
	int nt = 0;
	int nd = PitQuadPlane.pitQuadPlaneSize(nx, ny);
	int qx = (nx+1)>>1, qy = (ny+1)>>1;

	if (nd == 1) {
	    // Base case: the root plane is the last packed byte, and nz starts here for every finer
	    // level.
	    nz = np;
	    qt[ix+nt++] = qp[--nz];
	} else try {
	    // The coarser planes sit after this one and are filled first, so their flag bits exist
	    // before this level reads them.
	    nt = pitQuadUnpack(qt, ix+nd, qx, qy, qp, np);
	    
	    // finish quad partitioning 
	    int p1 = ix+qx*qy-1;
	    int pq = p1 + PitQuadPlane.pitQuadPlaneSize(qx, qy);
	    
	    // first and last parent rows
	    if ((qy & 1) != 0) {
		if ((qx & 1) != 0) {
		    if ((qt[pq] & 8) != 0) qt[p1--] = qp[--nz];
		    else                   qt[p1--] = 0;
		    pq--;
		}

		int x;
		for (x = 0; x < qx-1; x += 2) {
		    if ((qt[pq] & 4) != 0) qt[p1--] = qp[--nz];
		    else                   qt[p1--] = 0;
		    if ((qt[pq] & 8) != 0) qt[p1--] = qp[--nz];
		    else                   qt[p1--] = 0;
		    pq--;
		}
	    }

	    // other parent rows 
	    int y, x;
	    for (y = 0; y < qy-1; y += 2) {
		int psave = pq;

		if ((qx & 1) != 0) {
		    if ((qt[pq] & 2) != 0) qt[p1--] = qp[--nz];
		    else                   qt[p1--] = 0;
		    pq--;
		}

		for (x = 0; x < qx-1; x += 2) {
		    if ((qt[pq] & 1) != 0) qt[p1--] = qp[--nz];
		    else                   qt[p1--] = 0;
		    if ((qt[pq] & 2) != 0) qt[p1--] = qp[--nz];
		    else                   qt[p1--] = 0;
		    pq--;
		}

		pq = psave;
		if ((qx & 1) != 0) {
		    if ((qt[pq] & 8) != 0) qt[p1--] = qp[--nz];
		    else                   qt[p1--] = 0;
		    pq--;
		}
		for (x = 0; x < qx-1; x += 2) {
		    if ((qt[pq] & 4) != 0) qt[p1--] = qp[--nz];
		    else                   qt[p1--] = 0;
		    if ((qt[pq] & 8) != 0) qt[p1--] = qp[--nz];
		    else                   qt[p1--] = 0;
		    pq--;
		}
	    }
	    // nt sums the entries of every level, this level's qx*qy included.
	    nt += qx * qy;
	} catch (ArrayIndexOutOfBoundsException e) {
	    // Short packed data ends here, and this level's entries are left out of the count.
	    System.out.println(getClass().getName() + ".pitQuadUnpack: " + e);
	}
	return nt;
    }
}
