package sal.xmsg;

/**
 * Huffman coder for Xmsg. This class implements a Huffman coder for decoding an
 * encoded Xmsg message. Both adaptive and dynamic Huffman coding are supported.
 * 
 */

public class XmsgEntropyCoderHuff implements XmsgEntropyCoder {

	// Huffman tree.
	private XmsgHuffmanTree huffmanTree;
	/**
	 * Adaptive until select is called.
	 */
	private int hufftype = XmsgEntropyCode.AHUFF.code();

	/**
	 * Construct the Huffman coder.
	 */
	public XmsgEntropyCoderHuff() {
		huffmanTree = new XmsgHuffmanTree();
		// A tree is built here so the first decode has one to use.
		huffmanTree.set(1);
		huffmanTree.build();
	}

	/**
	 * Reset the entropy encoder/decoder. This is typically used to reset a
	 * history buffer or an encoding dictionary.
	 */
	public void reset() {
		System.out.println(getClass().getName() + ".reset" + ":");
		huffmanTree.reset();
		return;
	}

	/**
	 * Select the type of Huffman tree to use for decoding.
	 * 
	 * @param ecode
	 *            The Huffman entropy coder code: AHUFF = adaptive Huffman code;
	 *            DHUFF = dynamic Huffman code; SHUFF = static Huffman code.
	 */
	public void select(XmsgEntropyCode ecode) {
		hufftype = ecode.code();
		return;
	}

	/**
	 * Decode an arbitrary byte array using the Huffman tree.
	 * 
	 * @param dst
	 *            The destination Xmsg object.
	 * @param src
	 *            The source Xmsg object.
	 * @return The length of the decoded result.
	 */
	public int decode(Xmsg dst, Xmsg src) {
		// Dynamic: the tree is rebuilt from the source before each decode.
		if (XmsgEntropyCode.DHUFF.equals(hufftype)) {
			huffmanTree.set(src);
			huffmanTree.build();
		}

		int rlen = huffmanTree.decode(dst, src);

		// Adaptive: the tree is rebuilt from the decoded output, so the next message depends on
		// this one. Static keeps the tree unchanged.
		if (XmsgEntropyCode.AHUFF.equals(hufftype)) {
			huffmanTree.scan(dst);
			huffmanTree.build();
		}

		return rlen;
	}

}
