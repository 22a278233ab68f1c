/*
 * Passed to SmtpEventListener.endTransfer, with no fields of its own.
 */
package teltetix;

public class SmtpEndTransferEvent extends java.util.EventObject {

  SmtpEndTransferEvent(Object source) {
    super(source);
  }

}
