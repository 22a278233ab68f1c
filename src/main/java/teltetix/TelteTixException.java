package teltetix;

import ZenreZa.SnppException;

/**
 * The checked exception of the components, made from an engine's SnppException.
 */
public class TelteTixException extends Exception {

  /**
   * Keeps the message and the cause; a null argument throws NullPointerException.
   */
  public TelteTixException(SnppException e) {
    super(e.getMessage(), e);
  }
}
