/*
 * Argument of SmtpEventListener.connectionStatus, holding only its source.
 */
package teltetix;

public class SmtpConnectionStatusEvent extends java.util.EventObject {

  SmtpConnectionStatusEvent(Object source) {
    super(source);
  }

}
