/*
 * Eleven-callback listener for Soap connection, transfer, header, redirect, cookie, status and
 * error events.
 */
package teltetix;

import java.util.EventListener;

public interface SoapEventListener extends EventListener {
  public void connected(SoapConnectedEvent e);
  public void connectionStatus(SoapConnectionStatusEvent e);
  public void disconnected(SoapDisconnectedEvent e);
  public void endTransfer(SoapEndTransferEvent e);
  public void error(SoapErrorEvent e);
  public void header(SoapHeaderEvent e);
  /**
   * Redirect, cookie and status callbacks each take their own event class, and none of them adds
   * fields.
   */
  public void redirect(SoapRedirectEvent e);
  public void setCookie(SoapSetCookieEvent e);
  public void startTransfer(SoapStartTransferEvent e);
  public void status(SoapStatusEvent e);
  public void transfer(SoapTransferEvent e);
}
