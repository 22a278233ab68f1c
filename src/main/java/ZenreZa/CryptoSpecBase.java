package ZenreZa;

/**
 * The base of the symmetric algorithms: their legal key and block sizes (bits), the key, the IV,
 * the chaining mode (1 CBC, 2 ECB, 3 OFB, 4 CFB) and the padding (0 none, 1 PKCS #7); each makes
 * the transforms that encrypt and decrypt with a key and IV.
 */
public abstract class CryptoSpecBase {

  protected KeySizeRange[] legalKeySizes = new KeySizeRange[0];
  protected KeySizeRange[] legalBlockSizes = new KeySizeRange[0];
  protected int feedbackSize, blockSize, keySize, mode, padding;
  protected byte[] key, iv;

  /** Sets the key; its size in bits must be a legal one, and becomes the key size. */
  public void setKey(byte[] key) throws CryptoException {
    boolean legal = false;
    // The size is checked in bits, and any one range that allows it is enough: a 16-byte key
    // counts as 128 bits. With no ranges, every key is refused.
    for (KeySizeRange range : legalKeySizes) legal |= range.allows(key.length * 8);
    if (!legal) throw new CryptoException("Invalid key size: " + key.length * 8 + " bits.");
    // The key is cloned, so later changes to the caller's array do not alter it.
    this.key = key.clone();
    keySize = key.length * 8;
  }

  /** Sets the IV, one block long. */
  public void setIV(byte[] iv) throws CryptoException {
    // The IV must be exactly one block: 16 bytes for a 128-bit block.
    if (iv.length * 8 != blockSize) throw new CryptoException("Invalid IV size: " + iv.length * 8 + " bits.");
    this.iv = iv.clone();
  }

  public abstract void generateKey() throws CryptoException;

  public abstract void generateIV() throws CryptoException;

  public abstract BlockTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException;

  public abstract BlockTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException;
}
