/*
 * Event object holding only its source, passed to WebformEventListener.connected.
 */
package teltetix;

public class WebformConnectedEvent extends java.util.EventObject {

  WebformConnectedEvent(Object source) {
    super(source);
  }

}
