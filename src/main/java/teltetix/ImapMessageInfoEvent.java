/*
 * Holds one message's summary fields for a listener. The fields are public and stay null or 0
 * until set, and only this package can construct it.
 */
package teltetix;

public class ImapMessageInfoEvent extends java.util.EventObject {

  public java.lang.String messageId = null;
  public java.lang.String subject = null;
  public java.lang.String messageDate = null;
  public java.lang.String from = null;
  public java.lang.String flags = null;
  public int size = 0;

  ImapMessageInfoEvent(Object source) {
    super(source);
  }

}
