package ZenreZa;

import java.math.BigInteger;

/**
 * The values of an RSA key (PKCS #1).
 */
abstract class RsaKey extends KeyPairData {
  /**
   * prime1 and prime2 are p and q; exponent1 is d mod (p-1).
   */
  protected BigInteger modulus, publicExponent, privateExponent, prime1, prime2, exponent1;

  protected RsaKey() {
    this.keySize = 1;
  }
}
