/*
 * Gives each SoapEventListener callback below an empty body, covering connection, header, cookie,
 * redirect, status and transfer events. A subclass overrides only the events it wants, and the
 * others return at once without effect.
 */
package teltetix;

public class DefaultSoapEventListener implements SoapEventListener {
  public void connected(SoapConnectedEvent event) { ; }

  public void connectionStatus(SoapConnectionStatusEvent event) { ; }

  public void disconnected(SoapDisconnectedEvent event) { ; }

  public void endTransfer(SoapEndTransferEvent event) { ; }

  public void error(SoapErrorEvent event) { ; }

  public void header(SoapHeaderEvent event) { ; }

  public void redirect(SoapRedirectEvent event) { ; }

  public void setCookie(SoapSetCookieEvent event) { ; }

  public void startTransfer(SoapStartTransferEvent event) { ; }

  public void status(SoapStatusEvent event) { ; }

  public void transfer(SoapTransferEvent event) { ; }

}
