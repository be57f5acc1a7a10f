package Control;

/**
 * AES block encryption with a 128 bit key.
 */

public final class AesCipher2
{
    /**
     * Four key words give 10 rounds and 16*11 = 176 bytes of round keys.
     */
    private int keyWords = 4;          // number of 4-byte words in the key
    private int rounds = keyWords + 6; // number of cipher rounds
    private int roundKeyIndex;
    private ByteSubstitutionTables galois = new ByteSubstitutionTables();
    /**
     * These initializers depend on declaration order. If rounds came before keyWords, it would
     * read 0 and become 6.
     */
    private byte[] roundKeys = new byte[16 * (rounds + 1)]; // expanded round keys, 16 bytes per round

    /**
     * Constructor, expands the key into the round keys
     */
    public AesCipher2(byte[] temp1, int inlen)
    {
        // Only the first 16 key bytes are read. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        expandKey(temp1, roundKeys);
    }

    /**
     * Encrypts one 16 byte block
     */
    public final void encryptBlock(byte[] inbytes, byte[] outbytes)
    {
        // Each addRoundKey call consumes 16 bytes. The 11 calls in one block use all 176, so the
        // index must restart for every block.
        roundKeyIndex = 0;

        byte[][] state = new byte[4][4]; // the 4x4 state of the block
        AesCipher.loadState(state, inbytes);

        int maxrounds = rounds;

        addRoundKey(state);	// the first round key is the key itself
        // Rounds 1 to 9 are full rounds. The last round below leaves out mixColumns.
        for (int j=1; j<maxrounds; j++)
        {
            subBytes(state);
            shiftRows(state);
            mixColumns(state);
            addRoundKey(state);
        }

        subBytes(state);
        shiftRows(state);

        addRoundKey(state);

        AesCipher.storeState(outbytes, state);
    }

    /**
     * Expand the 16 byte encryption key into 176 bytes of round keys
     */
     private void expandKey(byte[] keys, byte[] words)
    {
    	int i;
        byte[] subPattern = new byte[4];

        for (i=0; i<4*keyWords; i++) {
            words[i] = keys[i];
        }

        while (i < 16* (rounds +1))
        {
            int wordnum =i/4; // index of the word being generated
            for (int k=0; k<4; k++)
            {
                subPattern[k] = words[i-4+k];
            } // copy the previous word into the work subPattern

            // The first word of each key length, wordnum 4, 8 and so on up to 40, uses rcon(1)
            // through rcon(10).
            if (wordnum%keyWords ==0) // first word of each key length: rotate, substitute and add the round constant
            {
                byte x= subPattern[0];
                // Rotates the word left by one byte. x keeps the first byte because subPattern[0]
                // is overwritten at r=0. Only the first byte is XORed with the round constant.
                for (int r=0; r<4; r++)
                {
                    byte one;
                    if ( r==3)
                        one= x;
                    else
                        one=subPattern[r+1];

                    byte two=0;
                    if (r==0)
                    {

                        two = galois.rcon(wordnum/keyWords);

                    }

                                byte textcode2 = (galois.substitute(one));
                                textcode2 = (byte) (textcode2 ^ two);
                                subPattern[r]=(byte)textcode2;
                }
            }

            else
            {
                // This only applies when keyWords is above 6. With 4 key words it never runs.
                if (keyWords >6 && wordnum%keyWords ==4) // extra substitution for keys longer than 6 words
                {
                    for (int k=0; k<4; k++)
                    {
                        subPattern[k] = galois.substitute(subPattern[k]);
                    }
                }
            }

            for (int k=0; k<4; k++)
            {
                // The bytes are sign-extended to int, but the cast back to byte keeps only the low
                // 8 bits of the XOR.
                int xx=(int)(words[i-4* keyWords +k]) ^ (int) subPattern[k];
                words[i+k]= (byte)xx ; // XOR with the word one key length back
            }

            i+=4;
        }

    }


  // substitute all of the bytes in the state with the corresponding entry in the subBytes table
   private void subBytes(byte[][] state)
    {
    	int row, col;
        for (row=0; row<4; row++)
        {
            for (col=0; col<4; col++)
            {
            	byte xx;
                xx = galois.substitute(state[row][col]);
                state[row][col] = xx;
            }
        }
    }


    //the rows are shifted to the left; with a differant row offset for each row
    private static void shiftRows(byte[][] state)
    {
        int row, col;
        byte[] rowData = new byte[4];
        for (row=1; row<4; row++)
        {
            for (col=0; col<4; col++)
            {
                // Row 1 moves left by one, row 2 by two and row 3 by three. Row 0 is left
                // unchanged.
                rowData[col] = state[row][(col + row) % 4]; // each row is rotated left by its index
            }
            for (col=0; col<4; col++)
            {
                state[row][col] = rowData[col];
            }
        }
    }


    // each column in the state is "mixed" together, handled by a matrix multiply

      private void mixColumns(byte[][] statekey)
    {
        // The results go into a separate array so every column is computed from the original
        // values before any are written back.
        int[][] datain = new int[4][4];
        int col, row;

        for (col=0; col<4; col++)
        {
            datain[0][col]= ByteSubstitutionTables.gfMultiply((byte) 2, statekey[0][col]) ^ ByteSubstitutionTables.gfMultiply((byte) 3, statekey[1][col]) ^ statekey[2][col] ^ statekey[3][col];
            datain[1][col]= statekey[0][col] ^ ByteSubstitutionTables.gfMultiply((byte) 2, statekey[1][col]) ^ ByteSubstitutionTables.gfMultiply((byte) 3, statekey[2][col]) ^ statekey[3][col];
            datain[2][col]= statekey[0][col] ^ statekey[1][col] ^ ByteSubstitutionTables.gfMultiply((byte) 2, statekey[2][col]) ^ ByteSubstitutionTables.gfMultiply((byte) 3, statekey[3][col]);
            datain[3][col]= ByteSubstitutionTables.gfMultiply((byte) 3, statekey[0][col]) ^ statekey[1][col] ^ statekey[2][col] ^ ByteSubstitutionTables.gfMultiply((byte) 2, statekey[3][col]);

        }
        for (col=0; col<4; col++)
        {
            for (row=0; row<4; row++)
            {
             	byte xx;
                // The cast keeps the low 8 bits, so any sign extension from the byte operands has
                // no effect.
                xx=(byte)datain[row][col];
                statekey[row][col]=xx;
            }
        }

    }


    //  Add the round key to the state

    private void addRoundKey(byte[][] state)
    {
    	int col, row;
        // Round key bytes are consumed column by column, four rows per column.
        for (col=0; col<4; col++)
        {
            for (row=0; row<4; row++) // for each of the four columns of state, and each row of 4 read from the round key
            {
            	int xx;
                xx = (int) state[row][col] ^ (int) (roundKeys[roundKeyIndex++]);
                state[row][col] =(byte) xx; //EXOR each byte in state with the next byte from the round key
            }
        }
    }


}
