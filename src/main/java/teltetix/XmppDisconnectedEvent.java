/*
 * Event object holding only its source, passed to XmppEventListener.disconnected.
 */
package teltetix;

public class XmppDisconnectedEvent extends java.util.EventObject {

  XmppDisconnectedEvent(Object source) {
    super(source);
  }

}
