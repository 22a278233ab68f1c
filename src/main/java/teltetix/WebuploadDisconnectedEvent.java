/*
 * Event object holding only its source, passed to WebuploadEventListener.disconnected.
 */
package teltetix;

public class WebuploadDisconnectedEvent extends java.util.EventObject {

  WebuploadDisconnectedEvent(Object source) {
    super(source);
  }

}
