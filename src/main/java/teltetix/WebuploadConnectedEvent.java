/*
 * Event object holding only its source, passed to WebuploadEventListener.connected.
 */
package teltetix;

public class WebuploadConnectedEvent extends java.util.EventObject {

  WebuploadConnectedEvent(Object source) {
    super(source);
  }

}
