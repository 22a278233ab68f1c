/*
 * Argument of IpportEventListener.connectionStatus, with no fields of its own.
 */
package teltetix;

public class IpportConnectionStatusEvent extends java.util.EventObject {

  IpportConnectionStatusEvent(Object source) {
    super(source);
  }

}
