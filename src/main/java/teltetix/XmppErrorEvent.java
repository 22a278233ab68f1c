/*
 * Event object holding only its source, passed to XmppEventListener.error.
 */
package teltetix;

public class XmppErrorEvent extends java.util.EventObject {

  XmppErrorEvent(Object source) {
    super(source);
  }

}
