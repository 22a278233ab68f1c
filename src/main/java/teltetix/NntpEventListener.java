/*
 * Ten-callback listener for Nntp trace, status, transfer, header and group events; implementers
 * must supply all of them.
 */
package teltetix;

import java.util.EventListener;

public interface NntpEventListener extends EventListener {
  /**
   * PITrail begins with a capital letter, and overriding methods must match that exact casing.
   */
  public void PITrail(NntpPITrailEvent e);
  public void connectionStatus(NntpConnectionStatusEvent e);
  public void endTransfer(NntpEndTransferEvent e);
  public void error(NntpErrorEvent e);
  public void groupList(NntpGroupListEvent e);
  public void groupOverview(NntpGroupOverviewEvent e);
  public void groupSearch(NntpGroupSearchEvent e);
  public void header(NntpHeaderEvent e);
  public void startTransfer(NntpStartTransferEvent e);
  public void transfer(NntpTransferEvent e);
}
