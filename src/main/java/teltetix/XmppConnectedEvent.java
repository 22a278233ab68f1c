/*
 * Event object holding only its source, passed to XmppEventListener.connected.
 */
package teltetix;

public class XmppConnectedEvent extends java.util.EventObject {

  XmppConnectedEvent(Object source) {
    super(source);
  }

}
