/*
 * Passed to IpportEventListener.connected, and holds only the source object.
 */
package teltetix;

public class IpportConnectedEvent extends java.util.EventObject {

  IpportConnectedEvent(Object source) {
    super(source);
  }

}
