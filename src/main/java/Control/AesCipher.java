package Control;

/**
 * Decrypts 16-byte blocks with AES; with rounds fixed at 4, the key must be 16 bytes, giving 10
 * rounds and 176 bytes of round keys.
 */
public class AesCipher {
    private int rounds = 4;   // number of 32-bit words in the cipher key
    private int roundCount = rounds + 6;   // # rounds is based on the length (16, 24 or 32 bytes) of the initial key
    private int roundKeyIndex;        // running index into the expanded key array
    private ByteSubstitutionTables sBox = new ByteSubstitutionTables();  // byte substitution tables
    private byte[] roundKeys = new byte[16 * (roundCount + 1)];

    /**
     * Constructs a cipher for a given key.
     *
     * @param Key Cipher key.
     * @param Rounds Not used.
     */
    public AesCipher(byte[] Key, int Rounds) {
        expandKey(Key, roundKeys);
    }

    /**
     * Decrypts a 16-byte block.
     *
     * @param cipherText The 16-byte block of cipher text.
     * @param plainText The 16-byte block of plain text.
     */
    public final void decryptBlock(
            byte[] cipherText,   // 16-byte input block
            byte[] plainText) {  // 16-byte output block

        // Round keys are consumed from the end backwards, 16 bytes per addRoundKey; the 11 calls
        // take roundKeyIndex from 176 down to 0. Because this index is instance state, one
        // instance must not decrypt two blocks at once.
        roundKeyIndex = 16 * (roundCount + 1);

        byte[][] state = new byte[4][4];

        // copy the input into the state array
        loadState(state, cipherText);

        addRoundKey(state);
        // Middle rounds run from roundCount - 1 down to 1; the final round after the loop has no
        // inverse MixColumns.
        for (int round = roundCount - 1; round > 0; round--) {
            invShiftRows(state);
            subBytes(state);
            addRoundKey(state);

            // inverse MixColumns
            int[] mixed = new int[4];
            // Results go to mixed first so every product reads the column's original bytes.
            for (int col = 0; col < 4; col++) {
                mixed[0] = ByteSubstitutionTables.gfMultiply((byte) 14, state[0][col]) ^ ByteSubstitutionTables.gfMultiply((byte) 11, state[1][col])
                        ^ ByteSubstitutionTables.gfMultiply((byte) 13, state[2][col]) ^ ByteSubstitutionTables.gfMultiply((byte) 9, state[3][col]);
                mixed[1] = ByteSubstitutionTables.gfMultiply((byte) 9, state[0][col]) ^ ByteSubstitutionTables.gfMultiply((byte) 14, state[1][col])
                        ^ ByteSubstitutionTables.gfMultiply((byte) 11, state[2][col]) ^ ByteSubstitutionTables.gfMultiply((byte) 13, state[3][col]);
                mixed[2] = ByteSubstitutionTables.gfMultiply((byte) 13, state[0][col]) ^ ByteSubstitutionTables.gfMultiply((byte) 9, state[1][col])
                        ^ ByteSubstitutionTables.gfMultiply((byte) 14, state[2][col]) ^ ByteSubstitutionTables.gfMultiply((byte) 11, state[3][col]);
                mixed[3] = ByteSubstitutionTables.gfMultiply((byte) 11, state[0][col]) ^ ByteSubstitutionTables.gfMultiply((byte) 13, state[1][col])
                        ^ ByteSubstitutionTables.gfMultiply((byte) 9, state[2][col]) ^ ByteSubstitutionTables.gfMultiply((byte) 14, state[3][col]);
                for (int row = 0; row < 4; row++) {
                    state[row][col] = (byte) mixed[row];
                }
            }
        }
        invShiftRows(state);
        subBytes(state);
        addRoundKey(state);

        // copy the state into the output array
        storeState(plainText, state);
    }

    /**
     * Expands a 128 bit, 192 bit, or 256 bit key into 176, 208, and 240 bytes, respectively, to be used in ensuing
     * rounds.
     *
     * @param cipherkey Cipher key.
     * @param expandedKey Key negotiated with the cipher.
     */
    private void expandKey(
            byte[] cipherkey,   // 16-, 24- or 32-byte cipher key
            byte[] expandedKey) {  // 176, 208 or 240-byte expanded key

        byte[] temp = new byte[4];
        int i = 0;

        // first round key is the cipher key
        while (i < (4 * rounds)) {
            // The key must hold at least 4 * rounds bytes.
            expandedKey[i] = cipherkey[i++];
        }

        // calc the rest
        while (i < (16 * (roundCount + 1))) {
            // Each pass produces one 4-byte word; wordIndex counts words, e.g. i = 16 is word 4.
            int wordIndex = i / 4;
            // read previous word into temp
            for (int j = 0; j < 4; j++) {
                temp[j] = expandedKey[i - 4 + j];
            }

            // At every rounds-th word: rotate left one byte, substitute, and XOR the first byte
            // with rcon(wordIndex / rounds), e.g. word 4 uses rcon(1). temp0 is saved because
            // temp[0] is overwritten before j = 3 needs it.
            if (wordIndex % rounds == 0) {
                // rotate 4 bytes and then SubBytes
                byte temp0 = temp[0];
                for (int j = 0; j < 4; j++) {
                    byte temp1;
                    if (j == 3){
                        temp1 = temp0;
                    } else {
                        temp1 = temp[j + 1];
                    }
                    byte temp2;
                    if (j == 0) {
                        temp2 = sBox.rcon(wordIndex / rounds);
                    } else {
                        temp2 = 0;
                    }
                    temp[j] = (byte) (sBox.substitute(temp1) ^ temp2);
                }
            } // a four word round extra S-box for 256-only key length
            else if (rounds > 6 && (wordIndex % rounds == 4)) {
                for (int j = 0; j < 4; j++) {
                    temp[j] = sBox.substitute(temp[j]);
                }
            }

            // xor with word rounds earlier
            for (int j = 0; j < 4; j++) {
                expandedKey[i + j] = (byte) (expandedKey[i - 4 * rounds + j] ^ temp[j]);
            }
            i += 4;
        }
    }

    /**
     * Substitute bytes in the state using the inverse S-Box.
     *
     * @param state Cipher state.
     */
    private void subBytes(
            byte[][] state) {

        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // Masking with 0xFF makes negative bytes index entries 128 to 255.
                state[row][col] = sBox.inverseSBox[state[row][col] & 0xFF];
            }
        }
    }

    /**
     * Input: rows 8-bit bytes at 4 columns 4 rows. Transformation: First row is not shifted. Second row is shifted cyclic
     * 1 byte to the right. Third row is shifted cyclic 2 bytes to the right. Fourth row is shifted cyclic 3 bytes to the
     * right. Output: shifted rows.
     *
     * @param state Cipher state.
     */
    private static void invShiftRows(
            byte[][] state) {

        byte[] temp = new byte[4];

        for (int r = 1; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                // E.g. row 1 [a, b, c, d] becomes [d, a, b, c].
                temp[(c + r) % 4] = state[r][c];      // shift into temp copy
            }
            for (int c = 0; c < 4; c++) {
                state[r][c] = temp[c];           // and copy back
            }
        }
    }

    /**
     * Combine round key. Each round has its own round key.
     *
     * @param state Cipher state.
     */
    private void addRoundKey(byte[][] state) {
        // Walking backwards with pre-decrement pairs state[row][col] with key byte base + 4 * col
        // + row, the same column-major order as loadState.
        for (int col = 3; col >= 0; col--) {
            for (int row = 3; row >= 0; row--) {
                state[row][col] = (byte) (state[row][col] ^ roundKeys[--roundKeyIndex]);
            }
        }
    }


    /**
     * Initializes the cipher state.
     *
     * @param state Cipher state.
     * @param cipherText Input data.
     */
    public static void loadState(byte[][] state, byte[] cipherText) {

        int index = 0;
        // Column-major: input byte k goes to state[k % 4][k / 4]; at least 16 input bytes are
        // read.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                state[j][i] = cipherText[index++];
            }
        }
    }

    /**
     * Assigns the cipher state to the output block.
     *
     * @param plainText Processed data.
     * @param state Cipher state.
     */
    public static void storeState(byte[] plainText, byte[][] state) {

        int index = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                plainText[index++] = state[j][i];
            }
        }
    }
}
