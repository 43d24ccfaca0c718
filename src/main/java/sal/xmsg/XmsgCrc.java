/*
 * Computes checksums over byte arrays; Xmsg.crc calls crc32 on a message's first size bytes. A
 * static initializer fills two 256-entry lookup tables once, when the class loads. crcCcitt and
 * crc32 then fold each byte through one of those tables, while crc16 uses a fixed 16-entry table
 * and folds each byte in as two nibbles.
 */
package sal.xmsg;

public class XmsgCrc {

	// ----------------------------------------------------
	// private data
	// ----------------------------------------------------
	private static int[] crc_ccitt_tab = new int[256];
	private static int[] crc_32_tab = new int[256];

	// ----------------------------------------------------
	// static constructor to initialize tables
	// ----------------------------------------------------
	static {
		int crcCcittAccum;
		int crc32Accum = 0;

		int ix;
		for (int i = 0; i < 256; i++) {

			// compute crc_ccitt_tab
			crcCcittAccum = 0;
			// Puts i in the high byte and shifts it out one bit per pass, so the test compares the
			// top bits of input and accumulator.
			ix = i << 8;
			for (int j = 8; j > 0; j--) {
				if (((ix ^ crcCcittAccum) & 0x8000) != 0)
					crcCcittAccum = ((crcCcittAccum << 1) ^ 0x1021);
				else
					crcCcittAccum = crcCcittAccum << 1;
				ix = ix << 1;
			}
			crc_ccitt_tab[i] = crcCcittAccum & 0xffff;

			// compute crc_32_tab
			crc32Accum = i;
			// This table is built bit-reversed, shifting right with >>> so the sign bit of a large
			// accumulator is never copied back in.
			for (int j = 8; j > 0; j--) {
				if ((crc32Accum & 1) != 0)
					crc32Accum = (crc32Accum >>> 1) ^ 0xedb88320;
				else
					crc32Accum >>>= 1;
			}
			crc_32_tab[i] = crc32Accum;

		}
	}
	
	// ----------------------------------------------------
	// CRC-CCITT of a buffer
	// ----------------------------------------------------
	public static int crcCcitt(byte[] data, int index, int length) {
		int crc = 0xffff;
		for (int i = 0; i < length; i++) {
			// The & 0xff strips the sign extension of negative bytes and also drops the bits above
			// 16 that crc gains from the left shift; those bits are cleared only by the mask after
			// the loop.
			int ix = ((crc >> 8) ^ data[index + i]) & 0xff;
			crc = (crc << 8) ^ crc_ccitt_tab[ix];
		}
		crc = crc & 0xffff;
		return crc;
	}

	// ----------------------------------------------------
	// CRC-CCITT of a buffer
	// ----------------------------------------------------
	public static int crcCcitt(byte[] data, int index) {
		int crc = crcCcitt(data, index, data.length - index);
		return crc;
	}

	// ----------------------------------------------------
	// CRC-CCITT of an entire buffer
	// ----------------------------------------------------
	public static int crcCcitt(byte[] data) {
		int crc = crcCcitt(data, 0, data.length);
		return crc;
	}

	// nibble table for crc16
	private static int[] crc_16_tab = {
			0x0000,
			0xCC01,
			0xD801,
			0x1400,
			0xF001,
			0x3C00,
			0x2800,
			0xE401,
			0xA001,
			0x6C00,
			0x7800,
			0xB401,
			0x5000,
			0x9C01,
			0x8801,
			0x4400
	};
    
	// ----------------------------------------------------
	// IBM of a buffer
	// ----------------------------------------------------
	public static int crc16(byte[] data, int length) {
		int i;
        int r;
        int crc = 0;
        byte bval;
		for (i = 0; i < length; i++) {
            bval = data[i];
            
            // Low nibble first, then high; the 0x0FFF mask after >> 4 keeps crc within 16 bits,
            // and a zero length returns 0.
            r = crc_16_tab[crc & 0xF];
            crc = (crc >> 4) & 0x0FFF;
            crc = crc ^ r ^ crc_16_tab[bval & 0xF];
            
            r = crc_16_tab[crc & 0xF];
            crc = (crc >> 4) & 0x0FFF;
            crc = crc ^ r ^ crc_16_tab[(bval >> 4) & 0xF];
        }
		return crc;
	}

	// ----------------------------------------------------
	// IEEE 802.3 (crc32) of a buffer
	// ----------------------------------------------------
	public static int crc32(byte[] data, int size) {
		int crc = 0xffffffff;
		int i = 0; 
		// Two bytes per pass, with an odd last byte handled after the loop: size 5 runs pairs 0-1
		// and 2-3, then byte 4.
		for( ; i < size-1; i+=2) {
			int ix = (crc ^ data[i]) & 0xff;
			crc = ((crc >> 8) & 0x00FFFFFF) ^ crc_32_tab[ix];
			ix = (crc ^ data[i+1]) & 0xff;
			crc = ((crc >> 8) & 0x00FFFFFF) ^ crc_32_tab[ix];
		}
		if( i < size ) {
			int ix = (crc ^ data[i]) & 0xff;
			crc = ((crc >> 8) & 0x00FFFFFF) ^ crc_32_tab[ix];
		}
		// The final inversion makes size 0 return 0.
		crc ^= 0xffffffff;
		return crc;
	}

	// ----------------------------------------------------
	// self test
	// ----------------------------------------------------
	public static void main(String args[]) {

		String s = "123456789";
		byte p[] = s.getBytes();
		int crc;

		// CRC CCITT
		crc = crcCcitt(p, 0);
		System.out.println("xmsgCrc.main: crc: " + sal.util.Format.xfmt(crc,4));

	}

	
}
