package sal.xmsg;

/**
 * Huffman node.
 * 
 */

public class XmsgHuffmanNode {

	// Huffman tree constants.

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	/**
	 * Marks a missing child in either slot.
	 */
	public static final int EMPTY = 9999;

	// Huffman node.

	public int count;
	public int parent;
	public int child[];
	public int nbits;
	public int index;

	/**
	 * Construct the Huffman node.
	 */
	public XmsgHuffmanNode() {
		count = 0;
		parent = 0;
		child = new int[2];
		child[LEFT] = EMPTY;
		child[RIGHT] = EMPTY;
		nbits = 0;
		index = 0;
	}

	/**
	 * Return a string representation of the object.
	 * 
	 * @return The string.
	 */
	public String toString() {
		StringBuffer s = new StringBuffer(128);
		// Nodes with zero count print as an empty string.
		if (count > 0) {
			s.append(count);
			s.append(" ");
			s.append(parent);
			s.append(" ");
			s.append(child[LEFT]);
			s.append(" ");
			s.append(child[RIGHT]);
		}
		return s.toString();
	}

}
