package sal.xmsg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//-------------------------------------------------
//
//
//-------------------------------------------------
public  class Xmsg {
	// msg size max
	public static final int XMSG_MAX = 64 * 1024;
	
	// data storage
	protected int index=0;
	/**
	 * index is the read cursor used by the decoders. size is the end of valid data and the write
	 * cursor used by the encoders. skip() and seek() keep 0 <= index <= size.
	 */
	protected int size=0;
	protected byte data[];
	
	// ---------------------------
	// parsing states
	// ---------------------------
	private static final int SYNC1=1; 
	private static final int SYNC2=2;
	private static final int SYNC3=3;
	private static final int LENGTH=4;
	private static final int DATA=5;

	// ---------------------------------------------------
	//
	// ---------------------------------------------------
	public Xmsg(int n) {
		// Encoders never grow this array, so writing past its length throws
		// ArrayIndexOutOfBoundsException. Only load() reallocates.
		data = new byte[n];
	}

	// ---------------------------------------------------
	// set max size
	// ---------------------------------------------------
	public Xmsg() {
		this(XMSG_MAX);
	}
	
	// ---------------------------------------------------
	//
	// ---------------------------------------------------
	public Xmsg(byte[] xdata) {
		this(xdata.length);
		// size is left at 0, so write() and the encoders' append position treat this copy as
		// empty.
		System.arraycopy(xdata, 0, data, 0, xdata.length);
	}

	// ---------------------------------------------------
	//
	// ---------------------------------------------------
	public Xmsg(Xmsg xmsg) {
		// Capacity is exactly the source's unread bytes. The copy starts at index 0, and the
		// source index does not move.
		this(xmsg.size()-xmsg.index());
		load(xmsg);
	}

	// ---------------------------------------------------
	//
	// ---------------------------------------------------
	public Xmsg(int rcode, int opcode) {
		this(32);
		encodeU1(rcode);
		encodeU1(opcode);
	}

	// ---------------------------------------------------
	//
	// ---------------------------------------------------
	public Xmsg(int rcode, int opcode, byte arg) {
		this(rcode, opcode);
		encodeU1(arg);
	}

	// ---------------------------------------------------
	//
	// ---------------------------------------------------
	public Xmsg(int rcode, int opcode, int arg) {
		this(rcode, opcode);
		encodeU4(arg);
	}

	// ---------------------------------------------------
	//
	// ---------------------------------------------------
	public Xmsg(int rcode, int opcode, String s) {
		// The extra 32 bytes cover rcode, opcode, alignment padding and the 4-byte length, as long
		// as getBytes() yields one byte per char.
		this(s.length() + 32);
		encodeU1(rcode);
		encodeU1(opcode);
		encodeString(s);
	}

	// ---------------------------------------------------
	//
	// ---------------------------------------------------
	public String toString() {
		// Output format is (index/size/capacity), then (min,max) of the unread bytes, then up to
		// 32 unread bytes in hex. With nothing unread, min and max both show data[index], or 0
		// when index is at the end of the array.
		StringBuffer s = new StringBuffer(128);

		// (i/s/d)
		s.append("(");
		s.append(index);
		s.append("/");
		s.append(size);
		s.append("/");
		s.append(data.length);
		s.append(")");

		// (min,max)
		int min = (index < data.length) ? data[index] & 0xff : 0;
		int max = min;
		for (int i = index; i < size; i++) {
			int v = data[i] & 0xff;
			if( v < min ) min = v;
			else if( v > max ) max = v;
		}

		s.append("(");
		s.append(sal.util.Format.xfmt(min, 2));
		s.append(",");
		s.append(sal.util.Format.xfmt(max, 2));
		s.append(")");
		
		// data
		s.append("(");
		int n = size-index;
		n = Math.min(n,32);
		for (int i = 0; i < n; i++) {
			s.append(" ");
			s.append(sal.util.Format.xfmt(data[index+i]));
		}
		s.append(")");
		
		return s.toString();
	}

	// --------------------------------------------------- 
	// access dataraw data
	// --------------------------------------------------- 
	public byte[] data() {
		return data;
	}

	// --------------------------------------------------- 
	// current allocated length
	// --------------------------------------------------- 
	public int length() {
		return data.length;
	}

	// --------------------------------------------------- 
	// get message size
	// --------------------------------------------------- 
	public int size() {
		return size;
	}

	// --------------------------------------------------- 
	// get current index
	// --------------------------------------------------- 
	public int index() {
		return index;
	}

	// --------------------------------------------------- 
	// update current index
	// --------------------------------------------------- 
	public void skip(int n) {
		// Never moves past size. Skipping more than remains stops at the end.
		index = Math.min(index + n, size);
	}

	// --------------------------------------------------- 
	// update current index
	// --------------------------------------------------- 
	public void seek(int index) {
		if (index < 0)
			this.index = 0;
		else if (index > size)
			this.index = size;
		else
			this.index = index;
	}

	// --------------------------------------------------- 
	// reset index to 0
	// size unaffected
	// --------------------------------------------------- 
	public void rewind() {
		index = 0;
	}

	// --------------------------------------------------- 
	// reset index and size to 0
	// --------------------------------------------------- 
	public void reset() {
		rewind();
		size = 0;
	}

	// --------------------------------------------------- 
	// get byte at offset n
	// does not advance index
	// --------------------------------------------------- 
	public byte getByte(int n) {
		// An offset beyond the last byte returns the last byte. With size 0, n becomes -1 and the
		// read throws.
		if (n > (size - 1))
			n = size - 1;
		byte v = data[n];
		return v;
	}

	// --------------------------------------------------- 
	// get bytes at index
	// need to return copy here because:
	// 1. index/size not related
	// 2. packetizers may want to output same
	//    message on same or servel ouptuts
	// --------------------------------------------------- 
	public byte[] getBytes(int n) {
		// The returned array always has length n. When fewer bytes remain, its tail stays zero and
		// index advances only by the bytes actually copied.
		byte buf[] = new byte[n];
		if (n > (size - index))
			n = size - index;
		System.arraycopy(data, index, buf, 0, n);
		index += n;
		return buf;
	}

	// --------------------------------------------------- 
	// load() appends another array to an Xmsg.
	// realloc if necessary
	// --------------------------------------------------- 
	public void load(byte[] src, int index, int nbytes) {
		// alloc if necessary
		if (nbytes > data.length - size) {
			// Grows to exactly size + nbytes, so every load that overflows reallocates. index is
			// untouched, and new bytes always follow size.
			byte[] newData = new byte[size + nbytes];
			System.arraycopy(data, 0, newData, 0, size);
			data = newData;
		}
		System.arraycopy(src, index, data, size, nbytes);
		size += nbytes;
	}
	
	// ---------------------------------------------------
	//
	// ---------------------------------------------------
	public void load(byte[] src, int nbytes) {
		load(src, 0, nbytes);
	}

	// ---------------------------------------------------
	//
	// ---------------------------------------------------
	public void load(byte[] src) {
		load(src, 0, src.length);
	}

	// ---------------------------------------------------
	//
	// ---------------------------------------------------
	public void load(Xmsg xmsg) {
		// Appends only the source's unread bytes, without advancing the source's index.
		load(xmsg.data(), xmsg.index(), xmsg.size()-xmsg.index());
	}

	// ---------------------------------------------------
	//
	// ---------------------------------------------------
	public void load(Xmsg xmsg, int nbytes) {
		load(xmsg.data(), xmsg.index(), nbytes);
	}
	
	// --------------------------------------------------- 
	// Read next message from InputStream into this Xmsg.
	// NOTE: always reads as large a message as possible.  
	// the read() can reuturn less than message, in which
	// case the remaing bytes are obtained by other reads
	// on subsequent calls
	// --------------------------------------------------- 
	private byte[] ibuf = new byte[XMSG_MAX];
	/**
	 * These fields persist across calls. Bytes read past the end of one message stay in ibuf for
	 * the next call. A call cut short by EOF or IOException resumes in the same state.
	 */
	private int ibufPos = 0;
	private int ibufLen = 0;
	private int shift;
	private int state = SYNC1;
	/**
	 * Blocks until one whole message body is in data, then leaves size at its length and index at
	 * 0. Returns the stream bytes consumed, including header and skipped text. Returns -1 on EOF
	 * or IOException and 0 for a null stream.
	 */
	public int read(InputStream input) {
		int nbytes = 0;
		boolean done = false;
		boolean unsynced = true;
		int nbad = 0;

		// error checks
		if (input == null) {
			System.out.println(this.getClass().getName() + ".read: inputstream is null");
			return 0;
		}

		// finite state machine to sync on xmsg header
		while (!done) {
			// read more input, if necessary
			if ((ibufLen <= 0) || ((ibufPos >= ibufLen) == true)) {
				try {
					ibufPos = 0;
					ibufLen = input.read(ibuf);
					if (ibufLen < 0) {
						System.out.println(this.getClass().getName() + ".read: EOF");
						return -1;
					}
					else if( ibufLen == 0 ) {
						// A zero-byte read just retries input.read().
						continue;
					}
				}
				catch(IOException e) {
					System.out.println(this.getClass().getName() + ".read: " + e);
					return -1;
				}
			}

			// process next byte of input stream
			byte bval = ibuf[ibufPos++];
			boolean makeprint = false;
			nbytes++;
			
			switch (state) {
			case SYNC1:
				// The header is SYNC_1, SYNC_2, SYNC_3 in a row. A mismatch in SYNC2 or SYNC3
				// falls back to SYNC1 without retesting that byte as a first sync byte, so "JJWP"
				// does not sync. Partly matched sync bytes are neither printed nor counted.
				if( bval == XmsgCodes.XMSG_SYNC_1 )
					state = SYNC2;
				else {
					// print non-protocol text (e.g., shell prompt)
					makeprint = ((bval >= ' ') && (bval < 127)) || (bval == '\n');
					// Printable ASCII and newline outside a header are echoed to stdout. Any other
					// byte is only counted in nbad.
					if( makeprint ) {
						System.out.print((char)(bval & 0xff));
					}
					else {
						++nbad;
					}
					state = SYNC1;
				}
				break;
			case SYNC2:
				if( bval == XmsgCodes.XMSG_SYNC_2 ) {
					state = SYNC3;
				}
				else {
					// print non-protocol text (e.g., shell prompt)
					makeprint = ((bval >= ' ') && (bval < 127)) || (bval == '\n');
					if( makeprint ) {
						System.out.print((char)(bval & 0xff));
					}
					else {
						++nbad;
					}
					state = SYNC1;
				}
				break;
			case SYNC3:
				if( bval == XmsgCodes.XMSG_SYNC_3 ) {
					// A new header restarts the length accumulator. nbad is reported once per
					// resync and then cleared.
					size = 0;
					shift = 0;
					state = LENGTH;
					if( nbad > 0 ) {
						System.out.println(this.getClass().getName() + ".read: " + nbad + " bad bytes");
					}
					nbad = 0;
				}
				else {
					// print non-protocol text (e.g., shell prompt)
					makeprint = ((bval >= ' ') && (bval < 127)) || (bval == '\n');
					if( makeprint ) {
						System.out.print((char)(bval & 0xff));
					}
					else {
						++nbad;
					}
					state = SYNC1;
				}
				break;
			case LENGTH:
				// get xmsg message length
				size |= ((bval & 0x7f) << shift);
				if ((bval & 0x80) != 0) {
					shift += 7;
					// if we are already beyond our bufferspace,
					// then something is stinky so sync again
					if( size > data.length) {
						// Checked before the last length byte so a long run of continuation bytes
						// is dropped early. Later bytes are rescanned for a header.
						System.out.println(this.getClass().getName() + ".read: bad size " + size);
						state = SYNC1;
					}
					continue;
				}
				// A zero length is rejected, so an accepted message always has at least one body
				// byte.
				if( size <= 0) {
					System.out.println(this.getClass().getName() + ".read: bad size " + size);
					state = SYNC1;
					continue;
				}
				if( size > data.length) {
					System.out.println(this.getClass().getName() + ".read: bad size " + size);
					state = SYNC1;
					continue;
				}
				// ready to read data
				index = 0;
				state = DATA;
				break;
			case DATA:	
				// get xmsg message body
				data[index++] = bval;
				// Body bytes land directly in data. index is reset so decoding starts at the first
				// body byte.
				if (index == size) {
					index = 0;
					state = SYNC1;
					done = true;
				}
				break;
			}
		}

		return nbytes;
	}

	// --------------------------------------------------- 
	// Write Xmsg to OutputStream
	// --------------------------------------------------- 
	public synchronized int write(OutputStream os) {
		// error checks
		if (os == null)
			return 0;

		int nbytes = 0;

		// write header
		Xmsg tmp = new Xmsg(32);
		// The header is three sync bytes plus size in encodeUV form, 4 to 7 bytes in all. The body
		// sent is always data[0..size), whatever index is. On IOException this returns -1 even if
		// the header already went out.
		tmp.encodeU1(XmsgCodes.XMSG_SYNC_1);
		tmp.encodeU1(XmsgCodes.XMSG_SYNC_2);
		tmp.encodeU1(XmsgCodes.XMSG_SYNC_3);
		tmp.encodeUV(size);
		try {
			os.write(tmp.data, 0, tmp.size());
			nbytes += tmp.size();
			// write body
			os.write(data, 0, size);
			nbytes += size;
		} catch (IOException e) {
			System.out.println(this.getClass().getName() + ".write: " + e);
			nbytes = -1;
		}
		return nbytes;
	}

	// --------------------------------------------------- 
	// convert an entropy encoded message in 
	// an Xmsg into an decoded Xmsg
	// --------------------------------------------------- 
	public int decode(XmsgEntropyCoders ecoders) {
		// Each pass reads a code byte at index and an optional 4-byte checksum, then decodes in
		// place. The next pass reads another code byte, so codes chain until NONE. The loop stops
		// at an unknown code or a checksum mismatch, so the result is 0 or 1.
		boolean done = false;
		int nerrors = 0;
		while(!done) {
			int ec = decodeU1();
			XmsgEntropyCode ecode = new XmsgEntropyCode(ec);
			XmsgEntropyCoder ecoder = ecoders.entropyCoder(ecode);
			if( ecoder == null ) {
				System.out.println(this.getClass().getName() + ".decode: illegal ecode: " + ec );
				++nerrors;
				done = true;
				continue;
			}
			int crc_server = 0;
			if( ecode.checksumFollows() )
				crc_server = decodeU4();
			// reset ecoder if requested by ecode
			if( ecode.resetHistory() ) {
				if( ecode.equals(XmsgEntropyCode.AHUFF) ) {
					ecoder.reset();
				} else if( ecode.equals(XmsgEntropyCode.XOR) ) {
					ecoder.reset();
				}
			}
			ecoder.decode(this, this); // in-place decode an Xmsg
			if( ecode.checksumFollows() ) {
				// The checksum covers data[0..size) after decoding, not just the bytes from index.
				int crc_client = crc();
				if( crc_client != crc_server ) {
					System.out.println(this.getClass().getName() + ".decode: crc error");
					System.out.println(this.getClass().getName() + ".decode: client crc: " + sal.util.Format.xfmt(crc_client,8));
					System.out.println(this.getClass().getName() + ".decode: server crc: " + sal.util.Format.xfmt(crc_server,8));
					++nerrors;
					done = true;
				}
			}
			if( XmsgEntropyCode.NONE.equals(ec) )
				done = true;
		}
		return nerrors;
	}

	// ---------------------------------------------------
	// compute CRC32
	// ---------------------------------------------------
	public int crc() {
		// Covers data[0..size) whatever index is.
		int crc = sal.xmsg.XmsgCrc.crc32(data, size);
		return crc;
	}
	
	// ---------------------------------------------------
	// Encoders
	// ---------------------------------------------------

	// Encode unsigned byte at current index
	public void encodeU1(int ival) {
		// Encoders append at size and decoders read at index. Decoders check only against the
		// array length, not size, so reading past size returns stale bytes rather than failing.
		data[size++] = (byte) (ival & 0xff);
	}

	// Decode unsigned byte from buf at current index
	public int decodeU1() {
		int ival = 0;
		ival = data[index++] & 0xff;
		return ival;
	}

	// Encode unsigned short at current index
	public void encodeU2(int ival) {
		// msb
		data[size++] = (byte) ((ival >> 8) & 0xff);
		data[size++] = (byte) (ival & 0xff);
	}

	// Decode unsigned short at current index
	public int decodeU2() {
		int ival = 0;
		// msb
		ival |= ((data[index++] & 0xff) << 8);
		ival |= ((data[index++] & 0xff));
		return ival;
	}

	// Encode unsigned int at current index
	public void encodeU4(int ival) {
		// msb
		data[size++] = (byte) ((ival >> 24) & 0xff);
		// Big-endian: 0x12345678 is stored as 12 34 56 78.
		data[size++] = (byte) ((ival >> 16) & 0xff);
		data[size++] = (byte) ((ival >> 8) & 0xff);
		// lsb
		data[size++] = (byte) (ival & 0xff);
	}

	// Decode unsigned int at current index
	public int decodeU4() {
		int ival = 0;
		// msb
		ival |= ((data[index++] & 0xff) << 24);
		// Values of 2^31 and above come back negative. Mask with 0xffffffffL to get the unsigned
		// value.
		ival |= ((data[index++] & 0xff) << 16);
		ival |= ((data[index++] & 0xff) << 8);
		// lsb
		ival |= ((data[index++] & 0xff));
		return ival;
	}

	// Encode unsigned int at current index with
	// variable number of bytes
	public void encodeUV(int ival) {

		// Stores 7 bits per byte, low group first, with the high bit set when more follow. At most
		// 4 bytes are written, so only the low 28 bits survive. Example: 300 becomes AC 02. A
		// negative ival writes one byte holding its low 7 bits.
		int x = ival & 0x7f;
		if ((ival) > 0x7f)
			x |= 0x80;
		encodeU1(x);
		ival >>= 7;

		if (ival > 0) {
			x = ival & 0x7f;
			if (ival > 0x7f)
				x |= 0x80;
			encodeU1(x);
			ival >>= 7;
			if (ival > 0) {
				x = ival & 0x7f;
				if (ival > 0x7f)
					x |= 0x80;
				encodeU1(x);
				ival >>= 7;
				if (ival > 0) {
					x = ival & 0x7f;
					encodeU1(x);
				}
			}
		}
	}

	// --------------------------------------------------- 
	// Decode variable length unsigned integer
	// --------------------------------------------------- 
	public int decodeUV() {
		// Reads at most 4 bytes, matching encodeUV. A fourth byte's high bit is ignored.
		int ival = 0;
		int x;

		x = decodeU1();
		ival = x & 0x7f;

		if ((x & 0x80) != 0) {
			x = decodeU1();
			ival |= (x & 0x7f) << 7;
			if ((x & 0x80) != 0) {
				x = decodeU1();
				ival |= (x & 0x7f) << 14;
				if ((x & 0x80) != 0) {
					x = decodeU1();
					ival |= (x & 0x7f) << 21;
				}
			}
		}
		return ival;
	}

	// Encode long
	public void encodeLong8(long lval) {
		int shift = 64;
		for (int i = 0; i < 8; i++) {
			shift -= 8;
			byte bval = (byte) ((lval >> shift) & 0xff);
			data[size++] = bval;
		}
	}

	// Decode unsigned long
	public long decodeLong8() {
		long lval = 0;
		int shift = 64;
		for (int i = 0; i < 8; i++) {
			shift -= 8;
			int ival = decodeU1();
			// The cast comes before the shift so shifts of 32 to 56 happen in 64 bits.
			lval |= (long) ival << shift;
		}
		return lval;
	}

	// Encode s2 (signed short)
	public void encodeS2(int ival) {
		// force on to 32Kb limit
		ival = (int) Math.max(ival, -32768);
		// Out-of-range values saturate rather than wrap: 40000 is sent as 7F FF (32767).
		ival = (int) Math.min(ival, 32767);

		// msb
		data[size++] = (byte) ((ival >> 8) & 0xff);
		data[size++] = (byte) ((ival) & 0xff);
	}

	// Decode s2 (signed short)
	public int decodeS2() {
		// Sign-extends 16 bits: FF FE gives -2.
		int ival = 0;

		// msb
		ival |= ((data[index++] & 0xff) << 8);
		ival |= ((data[index++] & 0xff));

		// negative?
		if ((ival & 0x8000) != 0)
			ival = ival - 65536;

		return ival;
	}

	// sign position: 0x40
	public void encodeSV(int ival) {
		// In the first byte, bit 7 means more follow, bit 6 is the sign and bits 0-5 hold the low
		// magnitude bits. Later bytes carry 7-bit groups, so the magnitude keeps 27 bits. Example:
		// -100 becomes E4 01.
		int x = 0;

		if (ival < 0) {
			x |= 0x40;
			ival = ival * -1;
		}

		x |= (ival & 0x3f);

		if (ival > 0x3f)
			x |= 0x80;

		encodeU1(x);
		ival >>= 6;

		if (ival > 0) {
			x = ival & 0x7f;
			if (ival > 0x7f)
				x |= 0x80;
			encodeU1(x);
			ival >>= 7;

			if (ival > 0) {
				x = ival & 0x7f;
				if (ival > 0x7f)
					x |= 0x80;
				encodeU1(x);
				ival >>= 7;

				if (ival > 0) {
					x = ival & 0x7f;
					encodeU1(x);
				}
			}
		}
	}

	// sign position: 0x40
	public int decodeSV() {
		boolean negative = false;
		int x = 0;
		int ival = 0;

		// A zero magnitude with the sign bit set decodes as 0.
		x = decodeU1();
		ival = (x & 0x3f);
		if ((x & 0x40) != 0)
			negative = true;

		// more data to come?
		if ((x & 0x80) != 0) {
			x = decodeU1();
			ival |= ((x & 0x7f) << 6);
			if ((x & 0x80) != 0) {
				x = decodeU1();
				ival |= ((x & 0x7f) << 13);
				if ((x & 0x80) != 0) {
					x = decodeU1();
					ival |= ((x & 0x7f) << 20);
				}
			}
		}

		if (negative)
			ival = ival * -1;

		return ival;
	}

	// Encoder: float
	public void encodeFloat(float fval) {
		// round up to next multiple of 4
		size = (((size + 3) >> 2) << 2);
		// Padding is counted from offset 0 of data, so both sides must use the same rounding.
		// Skipped bytes are not written and keep whatever data held. Example: size 5 becomes 8.
		int ival = Float.floatToIntBits(fval);
		encodeU4(ival);
	}

	// Decode: float
	public double decodeFloat() {
		// round up to next multiple of 4
		index = (((index + 3) >> 2) << 2);
		// Must round index exactly as encodeFloat rounded size, or the 4 bytes are read from the
		// wrong offset.
		int ival = decodeU4();
		float fval = Float.intBitsToFloat(ival);
		return fval;
	}

	// Encode: double
	public void encodeDouble(double dval) {
		// round up to next multiple of 4
		size = (((size + 3) >> 2) << 2);
		// Doubles are aligned to 4 bytes, not 8.
		long lval = Double.doubleToLongBits(dval);
		encodeLong8(lval);
	}

	// Decode: double
	public double decodeDouble() {
		// round up to next multiple of 4
		index = (((index + 3) >> 2) << 2);
		long lval = decodeLong8();
		double dval = Double.longBitsToDouble(lval);
		return dval;
	}

	// Encode: string
	public void encodeString(String s) {
		// round up to next multiple of 4
		size = (((size + 3) >> 2) << 2);

		// string
		byte[] tmp = s.getBytes();
		// len
		encodeU4(tmp.length);
		// Layout is: pad to 4, a 4-byte length, the text bytes in the platform default charset,
		// then pad to 4. Example: "abc" at size 2 puts the length at 4..7 and the text at 8..10,
		// leaving size 12.
		System.arraycopy(tmp, 0, data, size, tmp.length);
		size += tmp.length;
		// round up to next multiple of 4
		size = (((size + 3) >> 2) << 2);
	}

	// Decode: string
	public String decodeString() {
		String s;
		// round up to next multiple of 4
		index = (((index + 3) >> 2) << 2);
		int length = decodeU4();

		// Only lengths 0 to 127 that fit before size are accepted. Otherwise the marker text is
		// returned and index is left just past the length field.
		if ((length >= 0) && (length < 128) && (length <= size - index)) {
			s = new String(data, index, length);
			index += length;
			// round up to next multiple of 4
			index = (((index + 3) >> 2) << 2);
		} else {
			s = "bad string length";
		}
		return s;
	}

	// ---------------------------------------------------
	// test
	// ---------------------------------------------------
	public static void main(String[] args) {
		// Prints the encoded layout of pi as a double and as a float, for a visual check of
		// alignment and byte order.
		double dpi = 4.0 * Math.atan(1.0);
		float fpi = (float)dpi;
		Xmsg xmsg = new Xmsg();

		xmsg.encodeDouble(dpi);
		System.out.println("xmsg.main: " + xmsg);
		xmsg = new Xmsg();
		xmsg.encodeFloat(fpi);
		System.out.println("xmsg.main: " + xmsg);
	}
}
