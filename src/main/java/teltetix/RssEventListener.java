/*
 * Thirteen-callback listener for Rss connection, transfer, header, redirect, cookie, status and
 * OPML events; implementers must define all of them.
 */
package teltetix;

import java.util.EventListener;

public interface RssEventListener extends EventListener {
  /**
   * OPMLHeader and OPMLOutline start with capitals, and implementations must match that exact
   * casing.
   */
  public void OPMLHeader(RssOPMLHeaderEvent e);
  public void OPMLOutline(RssOPMLOutlineEvent e);
  public void connected(RssConnectedEvent e);
  public void connectionStatus(RssConnectionStatusEvent e);
  public void disconnected(RssDisconnectedEvent e);
  public void endTransfer(RssEndTransferEvent e);
  public void error(RssErrorEvent e);
  public void header(RssHeaderEvent e);
  public void redirect(RssRedirectEvent e);
  public void setCookie(RssSetCookieEvent e);
  public void startTransfer(RssStartTransferEvent e);
  public void status(RssStatusEvent e);
  public void transfer(RssTransferEvent e);
}
