/*
 * Argument of PopEventListener.connectionStatus, holding only its source.
 */
package teltetix;

public class PopConnectionStatusEvent extends java.util.EventObject {

  PopConnectionStatusEvent(Object source) {
    super(source);
  }

}
