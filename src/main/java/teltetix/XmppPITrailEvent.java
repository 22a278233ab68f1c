/*
 * Event object holding only its source, passed to XmppEventListener.PITrail.
 */
package teltetix;

public class XmppPITrailEvent extends java.util.EventObject {

  XmppPITrailEvent(Object source) {
    super(source);
  }

}
