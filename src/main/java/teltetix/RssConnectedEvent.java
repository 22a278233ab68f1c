/*
 * Passed to RssEventListener.connected, and holds only its source.
 */
package teltetix;

public class RssConnectedEvent extends java.util.EventObject {

  RssConnectedEvent(Object source) {
    super(source);
  }

}
