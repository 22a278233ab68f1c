package ZenreZa;

/**
 * The base of a block cipher's transform: it chains the blocks as the mode says (1 CBC, 2 ECB,
 * 3 OFB, 4 CFB, each feeding back a whole block) and pads the last one (padding 1: PKCS #7, 0:
 * none). The subclass transforms the block in block (the same array as workspace) in place, with
 * transform() or processBlock(); encrypting tells the direction.
 */
abstract class BlockCipherBase implements BlockTransform {

  protected final int blockSize;
  protected final int cipherMode;
  protected final int paddingMode;
  protected final byte[] block;
  protected final byte[] workspace;
  protected boolean encrypting = false;
  protected boolean keySet = false, initialized = false, ready = false;
  private final byte[] register;

  BlockCipherBase(byte[] iv, int blockSize, int ivLength, int cipherMode, int paddingMode) {
    this.blockSize = blockSize;
    this.cipherMode = cipherMode;
    this.paddingMode = paddingMode;
    // block and workspace are the same array, so the subclass transforms in place.
    block = workspace = new byte[blockSize];
    register = new byte[ivLength];
    // A shorter IV leaves the rest of the register 0, and a longer one is cut to ivLength.
    if (iv != null) System.arraycopy(iv, 0, register, 0, Math.min(iv.length, ivLength));
  }

  protected void transform() throws Exception { processBlock(); }

  protected void processBlock() throws Exception { transform(); }

  /** Transforms the whole blocks of the input; returns the bytes written. */
  @Override
  public int processBlock(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws Exception {
    // Either flag counts as having a key.
    if (!initialized && !ready) throw new CryptoException("The cipher has no key.");
    int done = 0;
    // A trailing partial block is left untransformed; the returned count tells the caller how much
    // was done.
    for (; done + blockSize <= inLen; done += blockSize) step(in, inOff + done, out, outOff + done);
    return done;
  }

  /** Transforms the last data: padded when encrypting, the padding taken off when decrypting. */
  @Override
  public byte[] processBytes(byte[] b, int off, int len) throws Exception {
    byte[] in = b;
    if (encrypting && paddingMode == 1) {
      // The pad is always 1 to blockSize. With a block of 16, 13 bytes get 3 bytes of value 3, and
      // 32 bytes get a whole extra block of 16s.
      int pad = blockSize - len % blockSize;
      in = new byte[len + pad];
      System.arraycopy(b, off, in, 0, len);
      for (int i = len; i < in.length; i++) in[i] = (byte) pad;
      off = 0;
      len = in.length;
    }
    if (len % blockSize != 0) throw new CryptoException("The data is not a whole number of blocks.");
    byte[] out = new byte[len];
    processBlock(in, off, len, out, 0);
    if (encrypting || paddingMode != 1) return out;
    // The last byte gives the pad length, and all that many final bytes must carry the same value.
    int pad = len == 0 ? 0 : out[len - 1] & 0xff;
    if (pad < 1 || pad > blockSize) throw new CryptoException("Bad padding.");
    for (int i = len - pad; i < len; i++) if ((out[i] & 0xff) != pad) throw new CryptoException("Bad padding.");
    return Codec.copyRange(out, 0, len - pad);
  }

  private void step(byte[] in, int inOff, byte[] out, int outOff) throws Exception {
    int n = blockSize;
    switch (cipherMode) {
      case 2:
        System.arraycopy(in, inOff, block, 0, n);
        transform();
        System.arraycopy(block, 0, out, outOff, n);
        break;
      case 3:
      case 4:
        // The register needs at least blockSize bytes, or this copy throws.
        System.arraycopy(register, 0, block, 0, n);
        transform();
        byte[] cipherText = new byte[n];
        // The ciphertext is the output when encrypting and the input when decrypting. It is taken
        // before out is written, in case out is the same array as in.
        for (int i = 0; i < n; i++) cipherText[i] = encrypting ? (byte) (in[inOff + i] ^ block[i]) : in[inOff + i];
        for (int i = 0; i < n; i++) out[outOff + i] = (byte) (in[inOff + i] ^ block[i]);
        // OFB (3) feeds back the transformed register; CFB (4) feeds back the ciphertext.
        System.arraycopy(cipherMode == 3 ? block : cipherText, 0, register, 0, n);
        break;
      default:
        if (encrypting) {
          // CBC: each plaintext block is XORed with the previous ciphertext, the IV for the first
          // block.
          for (int i = 0; i < n; i++) block[i] = (byte) (in[inOff + i] ^ register[i]);
          transform();
          System.arraycopy(block, 0, out, outOff, n);
          System.arraycopy(block, 0, register, 0, n);
        } else {
          // This copy keeps the ciphertext for the register even when out is the same array as in.
          byte[] cipher = Codec.copyRange(in, inOff, n);
          System.arraycopy(cipher, 0, block, 0, n);
          transform();
          for (int i = 0; i < n; i++) out[outOff + i] = (byte) (block[i] ^ register[i]);
          System.arraycopy(cipher, 0, register, 0, n);
        }
    }
  }
}
