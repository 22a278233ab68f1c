/*
 * Eight-callback listener for Pop trace, status, transfer, header and message-list events.
 */
package teltetix;

import java.util.EventListener;

public interface PopEventListener extends EventListener {
  /**
   * PITrail keeps its capital initial, so overriding methods must spell it identically.
   */
  public void PITrail(PopPITrailEvent e);
  public void connectionStatus(PopConnectionStatusEvent e);
  public void endTransfer(PopEndTransferEvent e);
  public void error(PopErrorEvent e);
  public void header(PopHeaderEvent e);
  public void messageList(PopMessageListEvent e);
  public void startTransfer(PopStartTransferEvent e);
  public void transfer(PopTransferEvent e);
}
