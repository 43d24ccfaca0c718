package sal.xmsg;

/**
 * Null coder for Xmsg. This class implements a null coder since no decoding is
 * required for an unencoded Xmsg message.
 * 
 */
public class XmsgEntropyCoderNone implements XmsgEntropyCoder {
	// Result buffer.
	private byte[] rbuf = new byte[65536];

	/**
	 * Construct the null coder.
	 */
	public XmsgEntropyCoderNone() {
	}

	/**
	 * Reset the entropy encoder.
	 */
	public void reset() {
	}

	/**
	 * Decode the input buffer, shifting it to the output buffer.
	 * 
	 * @param dst
	 *            The destination Xmsg object.
	 * @param src
	 *            The source Xmsg object.
	 * @return The length of the copied header or payload.
	 */
	public int decode(Xmsg dst, Xmsg src) {
		byte ebuf[] = src.data();
		int size = src.size();
		int index = src.index();
		int elen = size - index;
		int rlen = 0;

		// Sized to the whole source array, which covers the bytes from index to size.
		if (rbuf.length < ebuf.length)
			rbuf = new byte[ebuf.length];
		// Copies the bytes from the current index to the end, unchanged; the source is then seeked
		// to its end.
		System.arraycopy(ebuf, index, rbuf, 0, elen);
		rlen = elen;
		src.seek(size);
		dst.reset();
		dst.load(rbuf, rlen);

		return rlen;
	}

}
