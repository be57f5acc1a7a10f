/*
 * Encrypts a 16-byte block with AesCipher2 and checks that AesCipher decrypts it back only with
 * the same key.
 */
package Control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import org.junit.Test;

public class FileCipherTest {

    /**
     * Fills 16 bytes with seed * 31 + i * 7 cut to a byte, so seed 1 gives 31, 38, 45 … and seed 3
     * starts at 93.
     */
    private static byte[] bytes(int seed) {
        byte[] b = new byte[16];
        for (int i = 0; i < 16; i++) {
            b[i] = (byte) (seed * 31 + i * 7);
        }
        return b;
    }

    @Test
    public void blockEncryptedThenDecryptedWithOneKeyComesBackOnlyWithThatKey() {
        byte[] key = bytes(1);
        byte[] plain = bytes(2);
        byte[] cipher = new byte[16];
        new AesCipher2(key, 16).encryptBlock(plain, cipher);
        assertFalse(Arrays.equals(plain, cipher));

        byte[] back = new byte[16];
        new AesCipher(key, 4).decryptBlock(cipher, back);
        assertArrayEquals(plain, back);

        new AesCipher(bytes(3), 4).decryptBlock(cipher, back);
        assertFalse(Arrays.equals(plain, back));
    }
}
