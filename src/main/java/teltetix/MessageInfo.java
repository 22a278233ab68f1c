package teltetix;

import ZenreZa.MessageInfo2;

// Information about an email message.

public class MessageInfo implements Cloneable {

  /**
   * All accessors read from this object, and this class offers no setters.
   */
  private MessageInfo2 delegate = null;

  MessageInfo2 getDelegate() {
    return delegate;
  }

  /**
   * The date when the message was created.
   *
   */
  public String getDate() {
    return delegate.getDate();
  }

  /**
   * The message flags.
   *
   */
  public String getFlags() {
    return delegate.getFlags();
  }

  /**
   * The message sender.
   *
   */
  public String getFrom() {
    return delegate.getFrom();
  }

  /**
   * The message ID.
   *
   */
  public String getMessageId() {
    return delegate.getMessageId();
  }

  /**
   * The message size.
   *
   */
  public int getSize() {
    return delegate.getSize();
  }

  /**
   * The subject of the message.
   *
   */
  public String getSubject() {
    return delegate.getSubject();
  }


  /**
   * Creates a new message info.
   */
  public MessageInfo() {
    delegate = new MessageInfo2();
  }

  /**
   * Shares the given data rather than copying it, so changes are visible through both objects.
   */
  MessageInfo(MessageInfo2 del) {
    delegate = del;
  }

  /**
   * Clones the <code>MessageInfo</code> object.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // The copy gets its own cloned data and shares no state with this one.
    return new MessageInfo((MessageInfo2) delegate.clone());
  }
}
