package sal.xmsg;

/**
 * Xmsg entropy coders decompressor.
 * 
 */

public class XmsgEntropyCoders {

	/**
	 * Entropy coders.
	 */
	public XmsgEntropyCoderNone ecNone = new XmsgEntropyCoderNone();
	/**
	 * One instance per coder, so history and trees carry over between messages.
	 */
	public XmsgEntropyCoderHuff ecHuff = new XmsgEntropyCoderHuff();
	public XmsgEntropyCoderBrle ecBRLE = new XmsgEntropyCoderBrle();
	public XmsgEntropyCoderXor ecXOR = new XmsgEntropyCoderXor();
	public XmsgEntropyCoderRice ecRice = new XmsgEntropyCoderRice();

	/**
	 * Construct a group of Xmsg entropy coders.
	 */
	public XmsgEntropyCoders() {
	}

	/**
	 * Return an entropy decoder for the given entropy code scheme.
	 * 
	 * @param ecode
	 *            The entropy code scheme.
	 * @return An appropriate entropy decoder.
	 */
	public XmsgEntropyCoder entropyCoder(XmsgEntropyCode ecode) {
		// Stays null for QUAD, QRLE, QPCK, QHUFF and unnamed methods; callers must handle that.
		XmsgEntropyCoder ecoder = null;
		if (XmsgEntropyCode.NONE.equals(ecode)) {
			ecoder = ecNone;
		} else if (ecode.isHuffman()) {
			// The Huffman coder is shared, so select changes its type for every later decode.
			ecHuff.select(ecode);
			ecoder = ecHuff;
		} else if (XmsgEntropyCode.BRLE.equals(ecode)) {
			ecoder = ecBRLE;
		} else if (XmsgEntropyCode.XOR.equals(ecode)) {
			ecoder = ecXOR;
		} else if (XmsgEntropyCode.RICE.equals(ecode)) {
			ecoder = ecRice;
		}
		return ecoder;
	}

}
