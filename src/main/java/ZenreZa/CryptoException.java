package ZenreZa;

/**
 * An error of the hash and cipher classes.
 */
public class CryptoException extends SnppException {

  /**
   * This is a SnppException, so handlers of that type catch these errors too.
   */
  public CryptoException(String message) { super(message); }

  public CryptoException(Throwable cause) { super(cause); }
}
