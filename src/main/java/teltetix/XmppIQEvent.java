/*
 * Event object holding only its source, passed to XmppEventListener.IQ.
 */
package teltetix;

public class XmppIQEvent extends java.util.EventObject {

  XmppIQEvent(Object source) {
    super(source);
  }

}
