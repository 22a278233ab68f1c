/*
 * Event object holding only its source, passed to XmppEventListener.presence.
 */
package teltetix;

public class XmppPresenceEvent extends java.util.EventObject {

  XmppPresenceEvent(Object source) {
    super(source);
  }

}
