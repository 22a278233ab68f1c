/*
 * Each test builds a fresh KeyedBlockCipher, sets its public mode and padding fields or its key,
 * and checks the encryptor and decryptor it creates. Known-answer vectors run in both directions,
 * a padded round trip must survive decryption, and corrupted padding or a bad key length must
 * raise CryptoException with an exact message.
 */
package ZenreZa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** KeyedBlockCipher (AES) against the vectors of NIST SP 800-38A, appendix F. */
public class BlockCipherTest {

  private static final byte[] KEY = hex("2b7e151628aed2a6abf7158809cf4f3c");
  private static final byte[] IV = hex("000102030405060708090a0b0c0d0e0f");
  /**
   * The plaintext is 32 bytes, two whole 16-byte blocks, so the unpadded modes need no padding.
   */
  private static final byte[] PLAIN = hex("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51");

  /**
   * Reads two hex digits per byte; for an odd-length string the final digit is dropped.
   */
  private static byte[] hex(String s) {
    byte[] b = new byte[s.length() / 2];
    for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    return b;
  }

  /**
   * Feeds the whole input to processBlock in one call and asserts that it reports every input byte
   * as written.
   */
  private static byte[] blocks(BlockTransform t, byte[] in) throws Exception {
    byte[] out = new byte[in.length];
    assertEquals(in.length, t.processBlock(in, 0, in.length, out, 0));
    return out;
  }

  /**
   * Padding 0 keeps the output exactly as long as the input, so the 32-byte plaintext must map to
   * the 32-byte vector and decrypt back to the plaintext.
   */
  private static void vector(int mode, String cipherText) throws Exception {
    KeyedBlockCipher aes = new KeyedBlockCipher();
    aes.mode = mode;
    aes.padding = 0;
    byte[] expected = hex(cipherText);
    assertArrayEquals(expected, blocks(aes.createEncryptor(KEY, IV), PLAIN));
    assertArrayEquals(PLAIN, blocks(aes.createDecryptor(KEY, IV), expected));
  }

  @Test
  public void cbcCfbAndOfbGiveTheStandardsVectors() throws Exception {
    // The last two vectors share their first 16 bytes: CFB and OFB both XOR the first plaintext
    // block with the encrypted IV, and they only diverge from the second block on.
    vector(1, "7649abac8119b246cee98e9b12e9197d5086cb9b507219ee95db113a917678b2");
    vector(4, "3b3fd92eb72dad20333449f8e83cfb4ac8a64537a0b3a93fcde3cdad9f1ce58b");
    vector(3, "3b3fd92eb72dad20333449f8e83cfb4a7789508d16918f03f53c52dac54ed825");
  }

  @Test
  public void paddedDataComesBackWholeAndBadPaddingIsRefused() throws Exception {
    KeyedBlockCipher aes = new KeyedBlockCipher();
    aes.generateKey();
    aes.generateIV();
    byte[] text = "twenty-one bytes long".getBytes(StandardCharsets.US_ASCII);
    byte[] sealed = aes.createEncryptor(aes.key, aes.iv).processBytes(text, 0, text.length);
    assertEquals(32, sealed.length);
    assertArrayEquals(text, aes.createDecryptor(aes.key, aes.iv).processBytes(sealed, 0, sealed.length));
    // Decrypting block two XORs with ciphertext block one, so changing byte 15 of block one
    // changes byte 15 of block two, which is byte 31, the final pad byte.
    sealed[15] ^= 0x55; // in CBC this flips the last byte of the padding
    try {
      aes.createDecryptor(aes.key, aes.iv).processBytes(sealed, 0, sealed.length);
      fail();
    } catch (CryptoException e) {
      assertEquals("Bad padding.", e.getMessage());
    }
  }

  @Test
  public void aKeyOfAnIllegalSizeIsRefused() throws Exception {
    try {
      // 20 bytes times 8 is 160 bits, which is none of the 128, 192 or 256-bit AES key sizes.
      new KeyedBlockCipher().setKey(new byte[20]);
      fail();
    } catch (CryptoException e) {
      assertEquals("Invalid key size: 160 bits.", e.getMessage());
    }
  }
}
