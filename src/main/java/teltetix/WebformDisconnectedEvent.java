/*
 * Event object holding only its source, passed to WebformEventListener.disconnected.
 */
package teltetix;

public class WebformDisconnectedEvent extends java.util.EventObject {

  WebformDisconnectedEvent(Object source) {
    super(source);
  }

}
