/*
 * Argument of SmtpEventListener.transfer, with no payload beyond the source.
 */
package teltetix;

public class SmtpTransferEvent extends java.util.EventObject {

  SmtpTransferEvent(Object source) {
    super(source);
  }

}
