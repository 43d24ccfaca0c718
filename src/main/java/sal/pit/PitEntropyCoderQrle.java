/*
 * Decodes run-length messages whose first byte is a sentinel: other bytes copy through, and a
 * sentinel is followed by a count that getCount leaves in the count field. Counts 1 and 2 emit the
 * sentinel itself, and larger counts repeat the following byte.
 */
package sal.pit;

import sal.xmsg.Xmsg;

public class PitEntropyCoderQrle implements PitEntropyCoder {
    public void reset() {
    }

    private int count = 0;
    /**
     * A nonzero low nibble is the count itself; a zero digit plus k further zero bytes means k+1
     * base-16 digits follow, e.g. 0,1,2 gives 0x12 = 18. Returns the index of the last byte used.
     */
    private int getCount(byte[] ebuf, int index) {
	int nzeros = 0;
	int c = ((int)ebuf[index++])&0x0f;
	if (c == 0) {
	    nzeros++;
	    while (ebuf[index] == 0) {
		nzeros++;
		index++;
	    }
	    c = ((int)ebuf[index++])&0x0f;
	    while (nzeros-- > 0) {
		c <<= 4;
		c += ((int)ebuf[index++])&0x0f;
	    }
	}
	index--;
	count = c;
	return index;
    }

    private byte[] rbuf = new byte[0x10000];

    public int decode(Xmsg dst, Xmsg src) {
	/* fetch arguments */
	byte[] ebuf  = src.data();
	int     size = src.size();
	int    index = src.index();

	/* decompress */
	int   rlen   = 0;
	if (rbuf.length < ebuf.length) rbuf = new byte[ebuf.length];
	try {
	    byte sentinel = ebuf[index++];
	    while (index < size) {
		if (ebuf[index] != sentinel) {
		    rbuf[rlen++] = ebuf[index++];
		} else {
		    index++;
		    index = getCount(ebuf, index);
		    switch (count) {
		      case 0:
			break;
		      case 1:
			rbuf[rlen++] = sentinel;
			break;
		      case 2:
			rbuf[rlen++] = sentinel;
			rbuf[rlen++] = sentinel;
			break;
		      default:
			// Example: sentinel, 5, X yields X five times.
			index++;
			do {
			    rbuf[rlen++] = ebuf[index];
			} while (--count > 0);
			break;
		    }
		    index++;
		}
	    }
	    
	    /* apply results */
	    src.seek(size);
	    dst.reset();
	    dst.load(rbuf, rlen);
	} catch (ArrayIndexOutOfBoundsException e) {
	    // Malformed input or output beyond rbuf ends here, returning 0 with dst untouched.
	    System.out.println(getClass().getName() + ".decode: " + e);
	    rlen = 0;
	}

	return rlen;
    }
}
