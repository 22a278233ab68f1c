package ZenreZa;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

/**
 * Holds DSA parameters and builds JCE key objects from them. keySize is set to 2.
 */
abstract class AbstractDsaKey extends KeyPairData {

  /** The private value for the key (x). */
  protected BigInteger privateValue = null;

  /** The p (prime) value for the key. */
  protected BigInteger prime = null;

  /** The q (subprime) value for the key. */
  protected BigInteger subprime = null;

  /** The g (base) value for the key. */
  protected BigInteger base = null;

  /** The public key value (y). */
  protected BigInteger publicValue = null;


  protected AbstractDsaKey() {
    this.keySize = 2;
  }


  /**
   * p, q and g are required, along with at least one of x or y. A missing y is derived as g^x mod
   * p, so the public key is always built.
   */
  protected void buildKeys(String jceProvider) {
    if (prime == null || subprime == null || base == null) {
      throw new SnppException(280, "DSA key data is missing one or more parameters.");
    }
    if (publicValue == null && privateValue == null) {
      throw new SnppException(280, "DSA key data contained no public or private values.");
    }
    if (publicValue == null) {
      publicValue = base.modPow(privateValue, prime);
    }

    try {
      KeyFactory kf = getKeyFactory("DSA", jceProvider);
      if (publicValue != null) {
        DSAPublicKeySpec spec = new DSAPublicKeySpec(publicValue, prime, subprime, base);
        publicKey = kf.generatePublic(spec);
      }
      if (privateValue != null) {
        DSAPrivateKeySpec spec = new DSAPrivateKeySpec(privateValue, prime, subprime, base);
        privateKey = kf.generatePrivate(spec);
      }
    } catch (Exception ex) {
      throw new SnppException(280, "Could not validate DSA key data.");
    }
  }

}
