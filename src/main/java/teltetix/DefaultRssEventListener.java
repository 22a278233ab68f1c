/*
 * Gives each RssEventListener callback below an empty body, covering the connection and transfer
 * events and the OPMLHeader and OPMLOutline callbacks. A subclass overrides only the events it
 * needs, and every event it leaves alone is silently dropped.
 */
package teltetix;

public class DefaultRssEventListener implements RssEventListener {
  public void OPMLHeader(RssOPMLHeaderEvent event) { ; }

  public void OPMLOutline(RssOPMLOutlineEvent event) { ; }

  public void connected(RssConnectedEvent event) { ; }

  public void connectionStatus(RssConnectionStatusEvent event) { ; }

  public void disconnected(RssDisconnectedEvent event) { ; }

  public void endTransfer(RssEndTransferEvent event) { ; }

  public void error(RssErrorEvent event) { ; }

  public void header(RssHeaderEvent event) { ; }

  public void redirect(RssRedirectEvent event) { ; }

  public void setCookie(RssSetCookieEvent event) { ; }

  public void startTransfer(RssStartTransferEvent event) { ; }

  public void status(RssStatusEvent event) { ; }

  public void transfer(RssTransferEvent event) { ; }

}
