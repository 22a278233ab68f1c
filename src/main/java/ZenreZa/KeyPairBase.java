package ZenreZa;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Base class for public and private key pairs.
 */
abstract class KeyPairBase
{
  /**
   * Subclasses fill these in; until then the getters return null and a size of 0.
   */
  protected PrivateKey privateKey = null;
  /**
   * Either key may stay null. Nothing here requires both to be set.
   */
  protected PublicKey publicKey = null;
  /**
   * The key size stays at 0 until a subclass sets it.
   */
  protected int keySize = 0;

  /**
   * Retrieves the private key.
   * 
   * @return private key.
   */
  public PrivateKey getPrivateKey()
  {
    return privateKey;
  }

  /**
   * Retrieves the public key.
   * 
   * @return public key.
   */
  public PublicKey getPublicKey()
  {
    return publicKey;
  }

  /**
   * Retrieves the key size.
   * 
   * @return key size.
   */
  public int getKeySize()
  {
    // Not checked against the keys; this is just the value a subclass stored.
    return keySize;
  }
  
  /**
   * Allocates a new key factory, from the given provider if one is named.
   * @param alg the key algorithm
   * @param prov the provider name, or null or empty for the default
   * @return the key factory
   */
  protected static KeyFactory getKeyFactory(String alg, String prov) throws Exception 
  {
      // A null or empty provider name selects the platform default provider.
      if (prov == null || prov.length() == 0)
          return KeyFactory.getInstance(alg);
      else
          return KeyFactory.getInstance(alg, prov);
  }
}
