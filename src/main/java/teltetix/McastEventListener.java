/*
 * Three callbacks: an incoming datagram, an error, and readiness to send.
 */
package teltetix;

import java.util.EventListener;

public interface McastEventListener extends EventListener {
  public void dataIn(McastDataInEvent e);
  public void error(McastErrorEvent e);
  public void readyToSend(McastReadyToSendEvent e);
}
