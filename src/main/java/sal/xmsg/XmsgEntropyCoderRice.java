package sal.xmsg;

/**
 * Rice coder for Xmsg. This class implements a Rice coder for decompressing an
 * Xmsg message.
 * 
 */

public class XmsgEntropyCoderRice implements XmsgEntropyCoder {

	// Result buffer.
	private byte[] rbuf = new byte[65536];

	/**
	 * Construct the Rice coder.
	 */
	public XmsgEntropyCoderRice() {
	}

	/**
	 * Reset the entropy encoder/decoder. This is typically used to reset a
	 * history buffer or an encoding dictionary.
	 */
	public void reset() {
	}

	/**
	 * Decode an Xmsg header or payload using a Rice scheme. The source starts
	 * with the decoded length and the number of split bits.
	 * 
	 * @param dst
	 *            The destination Xmsg object.
	 * @param src
	 *            The source Xmsg object.
	 * @return The length of the decoded result.
	 */
	public int decode(Xmsg dst, Xmsg src) {
		// Header: the number of values to decode, then the split bit count fs.
		int Rlen = src.decodeUV();
		int fs = src.decodeU1();
		byte ebuf[] = src.data();
		int size = src.size();
		int index = src.index();
		int elen = size - index;
		int rlen = 0;
		if (rbuf.length < ebuf.length)
			rbuf = new byte[ebuf.length];
		int inbyte = 0;
		int inbit = 8;
		decoding:
		while (Rlen-- > 0) {
			int outbyte = 0;
			boolean stopped = false;
			// Unary part: counts 0 bits up to a 1, reading the most significant bit first.
			while (!stopped) {
				if (inbit == 8) {
					if (index >= size) {
						// Truncated input ends decoding early, so fewer than Rlen values may come
						// out.
						break decoding;
					}
					inbyte = ebuf[index++];
					inbit = 0;
				}
				if ((inbyte & (1 << ((7 - inbit++)))) == 0)
					outbyte++;
				else
					stopped = true;
			}
			// The fs low bits follow; the first bit read becomes bit 0. Example: fs=2 and bits 001
			// 10 give (2<<2)|1 = 9.
			outbyte <<= fs;
			for (int k = 0; k < fs; k++) {
				if (inbit == 8) {
					if (index >= size) {
						break decoding;
					}
					inbyte = ebuf[index++];
					inbit = 0;
				}
				int outbit = inbyte & (1 << (7 - inbit++));
				if (outbit != 0)
					outbyte |= (1 << k);
			}
			ensureCapacity(rlen + 1);
			// Values above 255 keep only their low eight bits.
			rbuf[rlen++] = (byte) outbyte;
		}
		src.seek(size);
		dst.reset();
		dst.load(rbuf, rlen);
		return rlen;
	}

	private void ensureCapacity(int needed) {
		if (rbuf.length < needed) {
			byte[] nbuf = new byte[Math.max(needed, rbuf.length * 2)];
			System.arraycopy(rbuf, 0, nbuf, 0, rbuf.length);
			rbuf = nbuf;
		}
	}
}
