/*
 * Argument of SmtpEventListener.PITrail, holding nothing but its source.
 */
package teltetix;

public class SmtpPITrailEvent extends java.util.EventObject {

  SmtpPITrailEvent(Object source) {
    super(source);
  }

}
