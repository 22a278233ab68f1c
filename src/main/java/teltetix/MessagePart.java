package teltetix;

import ZenreZa.MessagePart2;

// A single part of an email message.

public class MessagePart implements Cloneable {

  /**
   * All accessors read from this object, and this class offers no setters.
   */
  private MessagePart2 delegate = null;

  MessagePart2 getDelegate() {
    return delegate;
  }

  /**
   * The type of content-transfer-encoding specified in the message.
   *
   */
  public String getContentEncoding() {
    return delegate.getContentEncoding();
  }

  /**
   * The Content-Type for the message part.
   *
   */
  public String getContentType() {
    return delegate.getContentType();
  }

  /**
   * The name of the file associated with the message part.
   *
   */
  public String getFileName() {
    return delegate.getFileName();
  }

  /**
   * The id of the message part.
   *
   */
  public String getId() {
    return delegate.getId();
  }

  /**
   * Each "part" of an email may be a container for other message parts.
   *
   */
  public String getMultipartMode() {
    return delegate.getMultipartMode();
  }

  /**
   * The parameters of the message part.
   *
   */
  public String getParameters() {
    return delegate.getParameters();
  }

  /**
   * The size of the message part.
   *
   */
  public int getSize() {
    return delegate.getSize();
  }


  /**
   * Creates a new message part.
   */
  public MessagePart() {
    delegate = new MessagePart2();
  }

  /**
   * Shares the given data rather than copying it, so changes are visible through both objects.
   */
  MessagePart(MessagePart2 del) {
    delegate = del;
  }

  /**
   * Clones the <code>MessagePart</code> object.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // The copy gets its own cloned data and shares no state with this one.
    return new MessagePart((MessagePart2) delegate.clone());
  }
}
