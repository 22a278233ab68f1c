/*
 * Argument of RssEventListener.connectionStatus, with no fields of its own.
 */
package teltetix;

public class RssConnectionStatusEvent extends java.util.EventObject {

  RssConnectionStatusEvent(Object source) {
    super(source);
  }

}
