/*
 * Event object holding only its source, passed to XmppEventListener.connectionStatus.
 */
package teltetix;

public class XmppConnectionStatusEvent extends java.util.EventObject {

  XmppConnectionStatusEvent(Object source) {
    super(source);
  }

}
