/*
 * Wraps an MD5 MessageDigest with a seed that the inherited prepare builds once from the secret
 * bytes, and compute passes both on for each input.
 */
package ZenreZa;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Md5Hasher extends DigestHasher
{
  MessageDigest digest;
  
  byte[] seed;
  
  Md5Hasher(byte[] secretBytes)
    throws SnppException
  {
    try
    {
      digest = MessageDigest.getInstance("MD5");
    }
    catch (NoSuchAlgorithmException ex)
    {
      throw new SnppException(ex);
    }
    seed = prepare(digest, secretBytes);
  }
  
  public byte[] compute(byte[] values)
  {
    return compute(digest, seed, values);
  }
}
