/*
 * Listener with six callbacks, one for each Ipport event class; EventListener adds no methods, so
 * these six are everything an implementer must define.
 */
package teltetix;

import java.util.EventListener;

public interface IpportEventListener extends EventListener {
  public void connected(IpportConnectedEvent e);
  public void connectionStatus(IpportConnectionStatusEvent e);
  public void dataIn(IpportDataInEvent e);
  public void disconnected(IpportDisconnectedEvent e);
  public void error(IpportErrorEvent e);
  public void readyToSend(IpportReadyToSendEvent e);
}
