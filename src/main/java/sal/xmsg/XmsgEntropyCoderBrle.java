package sal.xmsg;

/**
 * Binary run-length coder for Xmsg. This class implements a binary run-length
 * coder for decoding an encoded Xmsg message.
 * 
 */

public class XmsgEntropyCoderBrle implements XmsgEntropyCoder {

	// Result buffer.
	private byte[] rbuf = new byte[65536];

	/**
	 * Construct the binary run-length coder.
	 */
	public XmsgEntropyCoderBrle() {
	}

	/**
	 * Reset the entropy encoder/decoder. This is typically used to reset a
	 * history buffer or an encoding dictionary.
	 */
	public void reset() {
	}

	/**
	 * Decode an Xmsg header or payload using a binary run-length scheme.
	 * 
	 * @param dst
	 *            The destination Xmsg object.
	 * @param src
	 *            The source Xmsg object.
	 * @return The length of the decoded result.
	 */
	public int decode(Xmsg dst, Xmsg src) {
		byte ebuf[] = src.data();
		int size = src.size();
		int index = src.index();
		int elen = size - index;
		int rlen = 0;
		if (rbuf.length < ebuf.length)
			rbuf = new byte[ebuf.length];
		// The first byte is the escape sentinel. With no input the result is empty.
		byte sentinel = (index < size) ? ebuf[index++] : 0;
		for (;;) {
			if (index >= size) {
				break;
			}

			if (ebuf[index] != sentinel) {
				ensureCapacity(rlen + 1);
				rbuf[rlen++] = ebuf[index++];
				continue;
			}

			index++;
			if (index >= size) {
				break;
			}
			// The byte after a sentinel gives a count. 0 emits nothing, 1 or 2 emit that many
			// sentinels, and 3 to 255 repeat the next byte. Example: S 05 41 gives five 0x41.
			int count = ebuf[index++] & 0xFF;
			// A run whose value byte is missing ends decoding.
			if (count > 2 && index >= size) {
				break;
			}
			// At least 2 so the two-sentinel case always fits.
			ensureCapacity(rlen + Math.max(count, 2));

			switch (count) {

			case 0: {
				continue;
			}

			case 1: {
				rbuf[rlen++] = sentinel;
				continue;
			}

			case 2: {
				rbuf[rlen++] = sentinel;
				rbuf[rlen++] = sentinel;
				continue;
			}

			default: {
				do {
					rbuf[rlen++] = ebuf[index];
				} while (--count > 0);
				index++;
				continue;
			}

			}
		}

		// The whole remaining source is consumed.
		src.seek(size);
		dst.reset();
		dst.load(rbuf, rlen);

		return rlen;
	}

	private void ensureCapacity(int needed) {
		if (rbuf.length < needed) {
			// Grows to at least double, so repeated single-byte appends stay cheap.
			byte[] nbuf = new byte[Math.max(needed, rbuf.length * 2)];
			System.arraycopy(rbuf, 0, nbuf, 0, rbuf.length);
			rbuf = nbuf;
		}
	}
}
