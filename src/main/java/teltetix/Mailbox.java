package teltetix;

import ZenreZa.MailboxEntry;

// Information about a mailbox.

public class Mailbox implements Cloneable {

  /**
   * All accessors read from this entry, and this class offers no setters.
   */
  private MailboxEntry delegate = null;

  MailboxEntry getDelegate() {
    return delegate;
  }

  /**
   * The mailbox flags.
   *
   */
  public String getFlags() {
    return delegate.getFlags();
  }

  /**
   * The mailbox name.
   *
   */
  public String getName() {
    return delegate.getName();
  }

  /**
   * The mailbox separator.
   *
   */
  public String getSeparator() {
    return delegate.getSeparator();
  }


  /**
   * Creates a new mailbox.
   */
  public Mailbox() {
    delegate = new MailboxEntry();
  }

  /**
   * Shares the given entry rather than copying it.
   */
  Mailbox(MailboxEntry del) {
    delegate = del;
  }

  /**
   * Clones the <code>Mailbox</code> object.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // The copy gets its own cloned entry.
    return new Mailbox((MailboxEntry) delegate.clone());
  }
}
