package sal.xmsg;

/**
 * XOR coder for Xmsg. This class decodes an Xmsg message by XOR-ing it with
 * the previously decoded data block.
 * 
 */

public class XmsgEntropyCoderXor implements XmsgEntropyCoder {

	// History buffer.
	private byte[] hbuf = new byte[65536];

	// Result buffer.
	private byte[] rbuf = new byte[65536];

	/**
	 * Construct the XOR decoder.
	 */
	public XmsgEntropyCoderXor() {
	}

	/**
	 * Reset the entropy encoder/decoder. This is typically used to reset a
	 * history buffer or an encoding dictionary.
	 */
	public void reset() {
		// Zeroed history makes the next block decode to itself.
		for (int i = 0; i < hbuf.length; i++)
			hbuf[i] = 0;
	}

	/**
	 * Load the history buffer with a sequence of values.
	 * 
	 * @param buf
	 *            The source buffer.
	 * @param len
	 *            The number of values to load.
	 */
	public void load(byte[] buf, int len) {
		// Grows only. A shorter block leaves older history bytes beyond len in place.
		if (hbuf.length < len)
			hbuf = new byte[len];
		System.arraycopy(buf, 0, hbuf, 0, len);
	}

	/**
	 * Decode an Xmsg header or payload by XOR-ing it with the history buffer.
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

		// Xor 2 byte arrays.
		for (int i = 0; i < elen; i++) {
			// Bytes past the history length are XORed with 0.
			byte h = (i < hbuf.length) ? hbuf[i] : 0;
			rbuf[rlen++] = (byte) ((ebuf[index++] ^ h) & 0xFF);
		}

		// Save copy of data block in history buffer.
		load(rbuf, rlen);
		src.seek(size);
		dst.reset();
		dst.load(rbuf, rlen);

		// Return the result length.
		return rlen;
	}

}
