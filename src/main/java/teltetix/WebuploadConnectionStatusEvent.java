/*
 * Event object holding only its source, passed to WebuploadEventListener.connectionStatus.
 */
package teltetix;

public class WebuploadConnectionStatusEvent extends java.util.EventObject {

  WebuploadConnectionStatusEvent(Object source) {
    super(source);
  }

}
