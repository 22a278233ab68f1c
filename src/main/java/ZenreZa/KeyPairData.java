package ZenreZa;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * A key pair read from key data: the JCE keys built from it, its kind (keySize) and the password
 * that opened it.
 */
abstract class KeyPairData {
  protected int keySize = 0;
  protected PublicKey publicKey = null;
  protected PrivateKey privateKey = null;
  /**
   * setPassword stores null as the empty string.
   */
  protected String password = "";

  public void setPassword(String password) {
    this.password = password == null ? "" : password;
  }

  /** The JCE key factory for the algorithm, from the named provider when one is given. */
  protected static KeyFactory getKeyFactory(String algorithm, String jceProvider) throws Exception {
    // A null or empty provider name takes the platform default. A named provider must be
    // installed, else getInstance throws.
    if (jceProvider != null && jceProvider.length() > 0) return KeyFactory.getInstance(algorithm, jceProvider);
    return KeyFactory.getInstance(algorithm);
  }
}
