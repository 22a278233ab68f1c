package ZenreZa;

import javax.crypto.Cipher;

/**
 * Makes the CryptoSpec of an algorithm by its name ("3des", "des", "aes").
 */
class CipherFactory {
  static CryptoSpec create(String name) throws Exception {
    // "3des" maps to DESede; any other name is upper-cased, so "aes" becomes "AES".
    String algorithm = name.equalsIgnoreCase("3des") ? "DESede" : name.toUpperCase();
    // The result is not kept; this call makes a name the JDK lacks throw here, before the spec is
    // built.
    Cipher.getInstance(algorithm);
    return new CryptoSpec(algorithm);
  }

  static void setMode(CryptoSpec spec, int mode) { spec.mode = mode; }

  static void setPadding(CryptoSpec spec, int padding) { spec.padding = padding; }
}
