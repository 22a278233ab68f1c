/*
 * Static helpers that create a HashAlgorithm by name, read its size and value fields, and fill a
 * new array of count bytes from SecureRandom.
 */
package ZenreZa;

/**
 * Static access to a HashAlgorithm's size and value.
 */
class CryptoUtil {

  static HashAlgorithm createHash(String name) throws CryptoException { return HashAlgorithm.create(name); }

  static int getHashSize(HashAlgorithm hash) { return hash.hashSize; }

  static byte[] getHashValue(HashAlgorithm hash) { return hash.hashValue; }

  static byte[] getHash(HashAlgorithm hash) { return hash.hashValue; }

  static byte[] randomBytes(int count) {
    byte[] bytes = new byte[count];
    new java.security.SecureRandom().nextBytes(bytes);
    return bytes;
  }
}
