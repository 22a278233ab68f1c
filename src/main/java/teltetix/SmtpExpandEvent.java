/*
 * Passed to SmtpEventListener.expand, and carries only its source.
 */
package teltetix;

public class SmtpExpandEvent extends java.util.EventObject {

  SmtpExpandEvent(Object source) {
    super(source);
  }

}
