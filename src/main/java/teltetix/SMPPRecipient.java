package teltetix;

import ZenreZa.Recipient;

/**
 * A recipient of an Smpp message.
 */
public class SMPPRecipient implements Cloneable {

  /**
   * Private and assigned only in the constructor, so every getter reads through the same delegate
   * for this object's life.
   */
  private Recipient delegate;

  /**
   * No null check: a null delegate is accepted here and only fails later, with
   * NullPointerException, when a getter or clone() uses it.
   */
  SMPPRecipient(Recipient delegate) {
    this.delegate = delegate;
  }

  /**
   * Package-private, so code outside teltetix can reach the delegate only through the public
   * getters.
   */
  Recipient getDelegate() { return delegate; }

  /** The recipient's address. */
  public String getAddress() { return delegate.getAddress(); }

  /** The recipient's type: 0 an SME address, 1 a distribution list. */
  public int getType() { return delegate.getType(); }

  /**
   * Builds the copy from delegate.clone() rather than super.clone(). The result is always a plain
   * SMPPRecipient wrapping whatever that call returns, cast to Recipient.
   */
  public Object clone() throws CloneNotSupportedException {
    return new SMPPRecipient((Recipient) delegate.clone());
  }
}
