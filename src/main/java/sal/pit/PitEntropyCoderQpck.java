/*
 * Expands nibble-packed messages: after a leading flag byte, each payload byte becomes two output
 * bytes, high nibble first.
 */
package sal.pit;

import sal.xmsg.Xmsg;

public class PitEntropyCoderQpck implements PitEntropyCoder {
    private byte[] rbuf = new byte[0x10000];

    public PitEntropyCoderQpck() {
	super();
    }

    public void reset() {
    }

    public int decode(Xmsg dst, Xmsg src) {
	/* fetch arguments */
	byte[] ebuf = src.data();
	int    size = src.size();
	int   index = src.index();
	int    elen = size - index;

	/* decompress */
	int   rlen   = 0;
	if (rbuf.length < 2*ebuf.length) rbuf = new byte[2*ebuf.length];
	int q, Rlen = 2*(elen - 1);
	// A nonzero flag drops the final low nibble, e.g. flag 1 with two payload bytes yields three
	// outputs.
	if (ebuf[index++] != 0) Rlen--;
	for (q = 0; q < Rlen-1; q += 2) {
	    rbuf[rlen++] = (byte)((ebuf[index]>>4)&0x0f);
	    rbuf[rlen++] = (byte)(ebuf[index++]&0x0f);
	}
	if (q < Rlen) rbuf[rlen++] = (byte)((ebuf[index++]>>4)&0x0f);
	
	/* apply results */
	src.seek(size);
	dst.reset();
	dst.load(rbuf, rlen);

	return rlen;
    }
}
