/*
 * Event object holding only its source, passed to WebformEventListener.connectionStatus.
 */
package teltetix;

public class WebformConnectionStatusEvent extends java.util.EventObject {

  WebformConnectionStatusEvent(Object source) {
    super(source);
  }

}
