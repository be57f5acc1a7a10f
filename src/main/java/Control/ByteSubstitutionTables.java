package Control;

/**
 * Pre-computed tables for the Rijndael (AES) cipher built on GF(2^8).
 *
 * <p>The class derives the forward S-box, its inverse, the Rcon round-constant
 * table, and a table of multiplicative inverses at construction time,
 * all within the Galois field GF(2^8) defined by the irreducible polynomial
 * x^8 + x^4 + x^3 + x + 1 ({@code 0x11b}).</p>
 *
 * <p>The discrete logarithm and power tables use the generator {@code 3}.</p>
 *
 * <p>Methods like {@link #gfMultiply(byte, byte)} and the affine transformation
 * use {@code int}/{@code byte} bit manipulation, making this a pure Java
 * computation with no external cryptographic library dependency.</p>
 */
public final class ByteSubstitutionTables {
	/**
	 * Order matters: log inverts exp, the S-box needs log, and the inverse S-box inverts the
	 * finished S-box.
	 */
	public ByteSubstitutionTables() {
		buildExpTable();
		buildLogTable();
		buildAffineTable();
		buildSBox();
		buildInverseSBox();
		buildRconTable();
	}

	private byte[] expTable = new byte[256], logTable = new byte[256];
	private byte[] sBox = new byte[256];
	byte[] inverseSBox = new byte[256];
	private byte[] affineTable = new byte[256]; // unused
	private byte[] rconTable = new byte[15];

	public final byte substitute(byte value) {
		return sBox[value & 255];
	}

	public final byte rcon(int round) {
		// Rounds are 1-based; round 0 or above 15 throws.
		return rconTable[round - 1];
	}

	// Multiply in Galois field GF(2^8)
	public static byte gfMultiply(byte a, byte b) {
		byte output = 0;
		while(a != 0) {
			if((a & 1) != 0) {
				output ^= b;
			}
			byte tmpb = (byte)(b & 0x80); // test high bit
			// The compound shift narrows to byte, dropping bit 8; XOR with 0x1b completes
			// reduction by 0x11b. Worked: 2 * 0x80 = 0x1b.
			b <<= 1; // shift left
			if(tmpb != 0) {
				b ^= 0x1b; // XOR if high bit set
			}
			// Masking first makes the shift unsigned, so a reaches 0 within 8 rounds.
			a = (byte)((a & 0xff) >> 1); // shift right
		}
		return output;
	}

	// Power table of the generator 3
	// j=expTable[i] where j=(3^0,3^1,...,3^254,1)
	private void buildExpTable() {
		byte oneByte = 1;
		int index = 0;
		expTable[index++] = oneByte;
		// 255 products fill 256 slots; the last is 3^255 = 1, as the multiplicative group has 255
		// elements.
		for(int i = 0; i < 255; i++) {
			oneByte = gfMultiply(oneByte, (byte)3);
			expTable[index++] = oneByte;
		}
	}

	// Inverse of exp table
	// log(3^i)=i
	private void buildLogTable() {
		// Stopping at 254 keeps log(1) at 0; log(0) stays 0 and has no meaning, so zero must be
		// handled by callers.
		for(int i = 0; i < 255; i++) {
			logTable[expTable[i] & 255] = (byte)i;
		}
	}

	// Gen S-box
	private void buildSBox() {
		for(int i = 0; i < 256; i++) {
			byte inverse = (byte)i;
			// Zero has no inverse and stays 0, giving sBox[0] = 0x63.
			if(inverse != 0) {
				inverse = (byte)sBoxValue(inverse); // S(a) uses GF inverse
			}
			int encrypted = 0;
			// XOR inverse with bit-rotated versions (affine transformation) and the constant 0x63
			for(int t = 0; t < 8; t++) {
				int v = bitAt(inverse, t) ^ bitAt(inverse, (t + 4) % 8) ^ bitAt(inverse, (t + 5) % 8) ^ bitAt(inverse, (t + 6) % 8) ^ bitAt(inverse, (t + 7) % 8) ^ bitAt((byte)0x63, t);
				encrypted |= v << t;
			}
			sBox[i] = (byte)encrypted;
		}
	}

	// Table of multiplicative inverses (not read anywhere)
	private void buildAffineTable() {
		for(int i = 0; i < 256; i++) {
			affineTable[i] = (byte)sBoxValue((byte)i);
		}
	}

	// Inverse S-box
	private void buildInverseSBox() {
		for(int i = 0; i < 256; i++) {
			// The S-box is a permutation, so each inverse slot is written exactly once.
			inverseSBox[sBox[i] & 255] = (byte)i;
		}
	}

	// Rcon table
	private void buildRconTable() {
		byte rtTemp = 2;
		// Worked: entries run 1, 2, 4 up to 0x80, then 0x1b, 0x36 once doubling overflows.
		rconTable[0] = 1;
		rconTable[1] = 2;
		for(int i = 2; i < 15; i++) {
			rtTemp = gfMultiply(rtTemp, (byte)2); // 2 * Rcon[i-1]
			rconTable[i] = rtTemp;
		}
	}

	// Multiplicative inverse: a^-1 = expTable[255 - logTable[a]]
	private byte sBoxValue(byte oneByte) {
		// Masking restores logs above 127 stored as negative bytes. Worked: log(1)=0 picks
		// expTable[255]=1.
		byte testByte = logTable[oneByte & 255];
		return expTable[(255 - (testByte & 255))];
	}

	// Helper: extract bit at position
	private static int bitAt(byte input, int bit_position) {
		int[] powers = {1, 2, 4, 8, 16, 32, 64, 128};
		return (input & powers[bit_position]) >> bit_position;
	}
}
