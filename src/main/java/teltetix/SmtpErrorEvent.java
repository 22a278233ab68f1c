/*
 * Argument of SmtpEventListener.error; the source is its only state.
 */
package teltetix;

public class SmtpErrorEvent extends java.util.EventObject {

  SmtpErrorEvent(Object source) {
    super(source);
  }

}
