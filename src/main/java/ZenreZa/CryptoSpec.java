package ZenreZa;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A symmetric algorithm of the JDK with its chaining mode (1 CBC, 2 ECB, 3 OFB, 4 CFB) and padding
 * (0 none, 1 PKCS #7), as CipherFactory makes it; createCipher keys it to decrypt.
 */
class CryptoSpec {
  final String algorithm;
  int mode = 1, padding = 1;
  private Cipher cipher;

  CryptoSpec(String algorithm) {
    this.algorithm = algorithm;
  }

  /** Keys the cipher to decrypt with key and iv (ECB takes none). */
  CryptoSpec createCipher(byte[] key, byte[] iv) throws Exception {
    String[] modes = {"CBC", "ECB", "OFB", "CFB"};
    // The mode is 1-based and indexes modes, so a value outside 1..4 throws. In JCA naming,
    // PKCS5Padding is the PKCS #7 padding for these block sizes.
    cipher = Cipher.getInstance(algorithm + "/" + modes[mode - 1] + "/" + (padding == 1 ? "PKCS5Padding" : "NoPadding"));
    SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
    if (mode == 2) cipher.init(Cipher.DECRYPT_MODE, keySpec);
    else cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv, 0, cipher.getBlockSize()));
    return this;
  }

  byte[] transform(byte[] data, int offset, int length) throws Exception {
    // doFinal takes the whole message at once and leaves the cipher ready for another call with
    // the same key and IV.
    return cipher.doFinal(data, offset, length);
  }
}
