/*
 * Passed to SmtpEventListener.startTransfer, carrying only the source.
 */
package teltetix;

public class SmtpStartTransferEvent extends java.util.EventObject {

  SmtpStartTransferEvent(Object source) {
    super(source);
  }

}
