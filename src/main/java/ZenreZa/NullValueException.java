package ZenreZa;

/**
 * A required argument, named by the message, was null.
 */
public class NullValueException extends CryptoException {

  public NullValueException(String name) { super(name + " cannot be null."); }
}
