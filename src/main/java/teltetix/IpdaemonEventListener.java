/*
 * Callback contract for Ipdaemon events; an implementer must define all six methods, and each
 * method takes its own matching event class. EventListener adds no methods, so these six are the
 * whole contract.
 */
package teltetix;

import java.util.EventListener;

public interface IpdaemonEventListener extends EventListener {
  public void connected(IpdaemonConnectedEvent e);
  public void connectionRequest(IpdaemonConnectionRequestEvent e);
  public void dataIn(IpdaemonDataInEvent e);
  public void disconnected(IpdaemonDisconnectedEvent e);
  public void error(IpdaemonErrorEvent e);
  public void readyToSend(IpdaemonReadyToSendEvent e);
}
