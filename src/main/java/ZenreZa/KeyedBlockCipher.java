/*
 * Sets up a block cipher with 128-bit blocks and a 256-bit default key, makes random keys and IVs
 * sized from those settings, and builds encrypt and decrypt engines.
 */
package ZenreZa;

public class KeyedBlockCipher extends CryptoSpecBase
{
  public KeyedBlockCipher(){

    // With a step of 64, the legal key sizes are 128, 192 and 256 bits.
    KeySizeRange[] aRange = {new KeySizeRange(128, 256, 64)};
    legalKeySizes = aRange;

    // A step of zero permits only the single 128-bit block size.
    KeySizeRange[] bRange = {new KeySizeRange(128, 128, 0)};
    legalBlockSizes = bRange;

    feedbackSize = 128;
    blockSize = 128;
    keySize = 256;
    mode = 1;
    padding = 1;
  }

  @Override
  public void generateKey() throws CryptoException {
    // Bits become bytes here: the default 256-bit key gives 32 random bytes.
    setKey(CryptoUtil.randomBytes(keySize/8));
  }

  @Override
  public void generateIV() throws CryptoException {
    setIV(CryptoUtil.randomBytes(blockSize/8));
  }

  @Override
  public BlockTransform createEncryptor(byte[] aKey, byte[] aIV) throws CryptoException {
    // BlockCipherEngine runs the cipher forward, as encryption needs.
    return new BlockCipherEngine(aKey, aIV, mode, padding);
  }

  @Override
  public BlockTransform createDecryptor(byte[] aKey, byte[] aIV) throws CryptoException {
    // KeyedCipher runs the cipher backward, except in modes 3 and 4 (OFB, CFB).
    return new KeyedCipher(aKey, aIV, mode, padding);
  }
}
