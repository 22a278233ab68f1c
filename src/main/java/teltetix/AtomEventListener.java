/*
 * Eleven callbacks, each receiving a distinct Atom event type that carries only its source.
 * Implementers must define all of them, since none has a default body. EventListener adds no
 * methods and serves as a marker.
 */
package teltetix;

import java.util.EventListener;

public interface AtomEventListener extends EventListener {
  public void connected(AtomConnectedEvent e);
  public void connectionStatus(AtomConnectionStatusEvent e);
  public void disconnected(AtomDisconnectedEvent e);
  public void endTransfer(AtomEndTransferEvent e);
  public void error(AtomErrorEvent e);
  public void header(AtomHeaderEvent e);
  public void redirect(AtomRedirectEvent e);
  public void setCookie(AtomSetCookieEvent e);
  public void startTransfer(AtomStartTransferEvent e);
  public void status(AtomStatusEvent e);
  public void transfer(AtomTransferEvent e);
}
