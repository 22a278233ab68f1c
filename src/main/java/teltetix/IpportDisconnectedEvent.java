/*
 * Argument of IpportEventListener.disconnected, carrying only its source.
 */
package teltetix;

public class IpportDisconnectedEvent extends java.util.EventObject {

  IpportDisconnectedEvent(Object source) {
    super(source);
  }

}
