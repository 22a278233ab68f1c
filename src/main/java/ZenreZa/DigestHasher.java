package ZenreZa;

import java.security.MessageDigest;

/**
 * A keyed digest: the seed prepared from the secret goes before the values on every compute.
 */
abstract class DigestHasher {

  protected byte[] prepare(MessageDigest digest, byte[] secret) {
    // A null secret gives an empty seed. The clone keeps later changes to secret out of the seed.
    return secret == null ? new byte[0] : secret.clone();
  }

  protected byte[] compute(MessageDigest digest, byte[] seed, byte[] values) {
    // reset discards anything left in the digest from earlier use.
    digest.reset();
    digest.update(seed);
    return digest.digest(values);
  }
}
