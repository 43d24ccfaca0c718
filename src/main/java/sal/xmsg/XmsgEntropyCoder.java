package sal.xmsg;

/**
 * Entropy coder interface for Xmsg. All entropy coders must implement this
 * interface.
 * 
 */

public interface XmsgEntropyCoder {

	/**
	 * Reset the entropy encoder/decoder. This is typically used to reset a
	 * history buffer or an encoding dictionary.
	 */
	public void reset();

	/**
	 * Decode the Xmsg header or payload.
	 * 
	 * @param dst
	 *            The destination Xmsg object.
	 * @param src
	 *            The source Xmsg object.
	 */
	public int decode(Xmsg dst, Xmsg src);
}
