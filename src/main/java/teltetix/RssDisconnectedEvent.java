/*
 * Passed to RssEventListener.disconnected; the source is its only state.
 */
package teltetix;

public class RssDisconnectedEvent extends java.util.EventObject {

  RssDisconnectedEvent(Object source) {
    super(source);
  }

}
