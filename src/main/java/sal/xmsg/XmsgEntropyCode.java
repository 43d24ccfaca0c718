package sal.xmsg;

import sal.util.Format;

/**
 * Specify an entropy code scheme for encoding or decoding Xmsg headers and
 * payloads.
 * 
 * <p>
 * An object of this class specifies an entropy code scheme, including method,
 * modifiers, and auxiliary parameters, for encoding or decoding a data buffer.
 * 
 */
public class XmsgEntropyCode {

	// Entropy code scheme identifier.
	private int code;
	/**
	 * Built once in the constructor from the code bits.
	 */
	private String name;

	// Entropy codes.
	private static final int EC_NONE = 0x0; // (0) no entropy code.
	/**
	 * The low four bits (EC_MASK) select the method; values 0 to 10 are named.
	 */
	private static final int EC_QUAD = 0x1; // (1) quad octet values.
	private static final int EC_QRLE = 0x2; // (2) quad octet plus RLE.
	private static final int EC_QPCK = 0x3; // (3) pack quad octet code.
	private static final int EC_BRLE = 0x4; // (4) binary run-length encoding.
	private static final int EC_AHUFF = 0x5; // (5) adaptive Huffman encoding.
	private static final int EC_DHUFF = 0x6; // (6) dynamic Huffman encoding.
	private static final int EC_SHUFF = 0x7; // (7) static Huffman encoding.
	private static final int EC_QHUFF = 0x8; // (8) quad Huffman encoding.
	private static final int EC_RICE = 0x9; // (9) Rice encoding.
	private static final int EC_XOR = 0xA; // (10) 2-byte XOR encoding.
	private static final int EC_MASK = 0xF; // (15) entropy codes mask.

	// Entropy code modifiers.
	private static final int RESET_HISTORY = 0x40; // (64) reset history mask.
	private static final int CHECKSUM_FOLLOWS = 0x80; // (128) checksum
														// follows.

	/**
	 * Entropy code scheme names.
	 */
	protected static final String[] entropyCodeName = new String[256];

	static {
		// Every slot first gets a placeholder holding the hex value, so method values 11 to 15
		// still get a name.
		for (int i = 0; i < 256; i++) {
			entropyCodeName[i] = new StringBuffer("???").append("(").append(
					Format.xfmt(i, 2)).append(")").toString();
		}
		entropyCodeName[EC_NONE] = "none";
		entropyCodeName[EC_QUAD] = "quad";
		entropyCodeName[EC_QRLE] = "qrle";
		entropyCodeName[EC_QPCK] = "qpck";
		entropyCodeName[EC_BRLE] = "brle";
		entropyCodeName[EC_AHUFF] = "ahuff";
		entropyCodeName[EC_DHUFF] = "dhuff";
		entropyCodeName[EC_SHUFF] = "shuff";
		entropyCodeName[EC_QHUFF] = "qhuff";
		entropyCodeName[EC_RICE] = "rice";
		entropyCodeName[EC_XOR] = "xor";
	}

	/**
	 * Entropy code scheme objects.
	 */
	public static final XmsgEntropyCode NONE = new XmsgEntropyCode(EC_NONE);
	public static final XmsgEntropyCode QUAD = new XmsgEntropyCode(EC_QUAD);
	public static final XmsgEntropyCode QRLE = new XmsgEntropyCode(EC_QRLE);
	public static final XmsgEntropyCode QPCK = new XmsgEntropyCode(EC_QPCK);
	public static final XmsgEntropyCode BRLE = new XmsgEntropyCode(EC_BRLE);
	public static final XmsgEntropyCode AHUFF = new XmsgEntropyCode(EC_AHUFF);
	public static final XmsgEntropyCode DHUFF = new XmsgEntropyCode(EC_DHUFF);
	public static final XmsgEntropyCode QHUFF = new XmsgEntropyCode(EC_QHUFF);
	public static final XmsgEntropyCode SHUFF = new XmsgEntropyCode(EC_SHUFF);
	public static final XmsgEntropyCode RICE = new XmsgEntropyCode(EC_RICE);
	public static final XmsgEntropyCode XOR = new XmsgEntropyCode(EC_XOR);
	
	/**
	 * Construct an entropy code scheme.
	 * 
	 * @param code
	 *            The entropy code scheme identifier.
	 */
	public XmsgEntropyCode(int code) {
		this.code = code;
		// Example: 0xC5 gives method 5 plus both modifier bits, so the name is "ahuff+reset+crc".
		name = entropyCodeName[this.code & EC_MASK];
		if ((this.code & RESET_HISTORY) != 0) {
			name = name + "+reset";
		}
		if ((this.code & CHECKSUM_FOLLOWS) != 0) {
			name = name + "+crc";
		}
	}

	/**
	 * Construct the default entropy code scheme.
	 */
	public XmsgEntropyCode() {
		this(0);
	}

	/**
	 * Return the entropy code scheme name.
	 * 
	 * @return The entropy code scheme name.
	 */
	public String toString() {
		return name;
	}

	/**
	 * Return the entropy code scheme identifier.
	 * 
	 * @return The entropy code scheme identifier.
	 */
	public int code() {
		return code;
	}

	/**
	 * Return the entropy code scheme name.
	 * 
	 * @return The entropy code scheme name.
	 */
	public String name() {
		return name;
	}

	/**
	 * Compare this entropy code scheme with another entropy code scheme's
	 * identifier.
	 * 
	 * @param code
	 *            Another entropy code scheme identifier.
	 * @return True if the method bits match.
	 */
	public boolean equals(int code) {
		boolean same = false;
		// Only the method bits are compared, so 0x45 equals AHUFF. These are overloads, not
		// overrides of Object.equals, so collections still compare by identity.
		if ((code & EC_MASK) == (this.code & EC_MASK)) {
			same = true;
		}
		return same;
	}

	/**
	 * Compare this entropy code scheme with another entropy code scheme.
	 * 
	 * @param code
	 *            Another entropy code scheme.
	 * @return True if the method bits match.
	 */
	public boolean equals(XmsgEntropyCode code) {
		return equals(code.code());
	}

	/**
	 * Check whether this entropy code scheme is a Huffman scheme.
	 * 
	 * @return True if the entropy code scheme is a Huffman entropy code scheme.
	 */
	public boolean isHuffman() {
		boolean answer = false;
		switch (code & EC_MASK) {
		// QHUFF is not counted as Huffman here.
		case EC_AHUFF:
		case EC_DHUFF:
		case EC_SHUFF:
			answer = true;
			break;
		default:
			answer = false;
			break;
		}
		return answer;
	}

	/**
	 * Specify if entropy coder history buffers should be reset before encoding
	 * or decoding.
	 * 
	 * @return True if history buffers should be reset, otherwise False.
	 */
	public boolean resetHistory() {
		if ((code & RESET_HISTORY) != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Specify if a checksum octet follows the Xmsg packet.
	 * 
	 * @return True if a checksum octet follows the Xmsg packet, otherwise
	 *         False.
	 */
	public boolean checksumFollows() {
		if ((code & CHECKSUM_FOLLOWS) != 0) {
			return true;
		} else {
			return false;
		}
	}
}
