package ZenreZa;

/** <p> The MD5-SHA1 hash algorithm: the MD5 and SHA-1 hashes of the same data,
 * concatenated into a 36 byte value. </p>
 */
public class Md5Sha1Digest extends HashAlgorithm {
  private HashAlgorithm md5Digest;
  private HashAlgorithm sha1Digest;

  public Md5Sha1Digest() {
    // 16 byte MD5 plus 20 byte SHA-1.
    hashSize = 36;

    try { initialize(); } catch (Exception ex) { }
  }

	/** <p> Updates the internal state of this algorithm.
	 * @param data The data to hash. Must not be <code>null</code>.
	 * @param dataOfs The offset within <code>data</code> to begin processing at.
	 * @param count The number of bytes to process.
	 */
  @Override
  protected void update(byte[] data, int dataOfs, int count) throws CryptoException {
    if (data == null) throw new NullValueException("data");

    // Both digests see the same bytes in the same order, so the two halves cover identical input.
    md5Digest.transformBlock(data, dataOfs, count, data, dataOfs);
    sha1Digest.transformBlock(data, dataOfs, count, data, dataOfs);
  }

	/** <p> Retrieves the final hash value once all data has been processed.
	 *
	 * @return The final hash value.
	 */
  @Override
  protected byte[] finish() throws CryptoException {
    // An empty final block only closes both digests; all data has already gone through update.
    byte[] dammy = new byte[0];
    md5Digest.transformFinalBlock(dammy, 0, 0);
    sha1Digest.transformFinalBlock(dammy, 0, 0);

    byte[] md5Hash = CryptoUtil.getHash(md5Digest);
    byte[] sha1Hash = CryptoUtil.getHash(sha1Digest);

    hashValue = new byte[hashSize];
    System.arraycopy(md5Hash, 0, hashValue, 0, md5Hash.length);
    // Layout is MD5 first, then SHA-1 starting at offset 16.
    System.arraycopy(sha1Hash, 0, hashValue, md5Hash.length, sha1Hash.length);

    return hashValue;
  }

	/** <p> Initializes this hash algorithm.
	 */
  @Override
  public void initialize() throws CryptoException {
    md5Digest = HashAlgorithm.create("MD5");
    sha1Digest = HashAlgorithm.create("SHA1");
  }
}
