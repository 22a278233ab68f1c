package ZenreZa;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A hash computed block by block: transformBlock feeds data, transformFinalBlock ends it and leaves
 * the hash in hashValue. create(name) gives the JDK's digest of that name ("SHA1" is "SHA-1");
 * subclasses override hashCore/hashFinal (or update/finish) and reset (or initialize).
 */
public class HashAlgorithm {

  /** The size of the hash in bits. */
  protected int hashSize;
  protected byte[] hashValue;
  private MessageDigest digest;

  /**
   * For subclasses with their own hash: digest stays null, so they must override update and
   * finish, or hashCore and hashFinal.
   */
  protected HashAlgorithm() {
  }

  private HashAlgorithm(MessageDigest digest) {
    this.digest = digest;
    hashSize = digest.getDigestLength() * 8;
  }

  public static HashAlgorithm create(String name) throws CryptoException {
    try {
      // A name of "SHA" plus a suffix without a dash gains the dash: "sha1" becomes "SHA-1". "SHA"
      // alone and "SHA-256" pass unchanged.
      return new HashAlgorithm(MessageDigest.getInstance(name.toUpperCase().startsWith("SHA") && name.indexOf('-') < 0 && name.length() > 3 ? "SHA-" + name.substring(3) : name));
    } catch (NoSuchAlgorithmException e) {
      throw new CryptoException(e);
    }
  }

  public void initialize() throws CryptoException {
    if (digest != null) digest.reset();
  }

  public void reset() throws CryptoException { initialize(); }

  protected void update(byte[] data, int offset, int length) throws CryptoException { digest.update(data, offset, length); }

  protected byte[] finish() throws CryptoException { return digest.digest(); }

  protected void hashCore(byte[] data, int offset, int length) throws CryptoException { update(data, offset, length); }

  protected byte[] hashFinal() throws CryptoException { return finish(); }

  public int transformBlock(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws CryptoException {
    hashCore(in, inOffset, length);
    // Copies the input through to out as a cipher transform would, unless out is null or the very
    // same region.
    if (out != null && (out != in || outOffset != inOffset)) System.arraycopy(in, inOffset, out, outOffset, length);
    return length;
  }

  public byte[] transformFinalBlock(byte[] in, int offset, int length) throws CryptoException {
    hashCore(in, offset, length);
    hashValue = hashFinal();
    // Resets right after the hash is taken, so the next block starts a new hash while hashValue
    // keeps the last one.
    reset();
    // Returns a copy of the final input, not the hash; computeHash reads hashValue instead.
    byte[] rest = new byte[length];
    System.arraycopy(in, offset, rest, 0, length);
    return rest;
  }

  public byte[] computeHash(byte[] data) throws CryptoException {
    transformFinalBlock(data, 0, data.length);
    return hashValue;
  }

  public byte[] getHash() { return hashValue; }
}
