package ZenreZa;

/**
 	 * <pre>
 	 * The Sha1Digest class computes digests with the SHA1 algorithm,
 	 * keyed when a key is given.
 	 * </pre>
 	 */
 	public class Sha1Digest extends HmacBase
 	{
 	  //// Constructors
 	  
 	  /**
 	   * This constructor initializes a Sha1Digest object without a key.
 	   */
 	  public Sha1Digest() throws CryptoException
 	  {
 	    // A null key selects the unkeyed SHA1 digest.
 	    this(null);
 	  }
 	  
 	  /**
 	   * This constructor intializes a Sha1Digest object with the specified key.
 	   */
 	  public Sha1Digest(byte[] key) throws CryptoException
 	  {
 	    // The algorithm name and key are passed to HmacBase.
 	    super("SHA1", key);
 	  }
 	}
