/*
 * Thirteen callbacks, each receiving its own Caldav event type; beyond the Atom set they add
 * eventDetails and freeBusy. None has a default body, so an implementer must define every one,
 * even just to ignore it.
 */
package teltetix;

import java.util.EventListener;

public interface CaldavEventListener extends EventListener {
  public void connected(CaldavConnectedEvent e);
  public void connectionStatus(CaldavConnectionStatusEvent e);
  public void disconnected(CaldavDisconnectedEvent e);
  public void endTransfer(CaldavEndTransferEvent e);
  public void error(CaldavErrorEvent e);
  public void eventDetails(CaldavEventDetailsEvent e);
  public void freeBusy(CaldavFreeBusyEvent e);
  public void header(CaldavHeaderEvent e);
  public void redirect(CaldavRedirectEvent e);
  public void setCookie(CaldavSetCookieEvent e);
  public void startTransfer(CaldavStartTransferEvent e);
  public void status(CaldavStatusEvent e);
  public void transfer(CaldavTransferEvent e);
}
