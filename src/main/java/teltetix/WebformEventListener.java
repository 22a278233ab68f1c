/*
 * Callback interface for form-posting events, with eleven abstract methods, one per event class.
 * Each of those event classes holds only its source, so a callback learns nothing beyond which
 * object fired it.
 */
package teltetix;

import java.util.EventListener;

public interface WebformEventListener extends EventListener {
  public void connected(WebformConnectedEvent e);
  public void connectionStatus(WebformConnectionStatusEvent e);
  public void disconnected(WebformDisconnectedEvent e);
  public void endTransfer(WebformEndTransferEvent e);
  public void error(WebformErrorEvent e);
  public void header(WebformHeaderEvent e);
  public void redirect(WebformRedirectEvent e);
  public void setCookie(WebformSetCookieEvent e);
  public void startTransfer(WebformStartTransferEvent e);
  public void status(WebformStatusEvent e);
  public void transfer(WebformTransferEvent e);
}
