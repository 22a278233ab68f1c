/*
 * Argument of IpportEventListener.readyToSend, holding only its source.
 */
package teltetix;

public class IpportReadyToSendEvent extends java.util.EventObject {

  IpportReadyToSendEvent(Object source) {
    super(source);
  }

}
