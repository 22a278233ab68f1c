/*
 * Message status event giving the message id, its numeric state and error, and a final date
 * string.
 */
package teltetix;

public class SmppMessageStatusEvent extends java.util.EventObject {

  public String messageId = null;
  public int messageState = 0;
  public int messageError = 0;
  public String finalDate = null;

  SmppMessageStatusEvent(Object source) {
    super(source);
  }

}
