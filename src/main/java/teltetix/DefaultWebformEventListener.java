/*
 * Gives each WebformEventListener callback below an empty body, covering connection, header,
 * cookie, redirect, status and transfer events. A subclass overrides only the events it cares
 * about, and the remainder return without doing anything.
 */
package teltetix;

public class DefaultWebformEventListener implements WebformEventListener {
  public void connected(WebformConnectedEvent event) { ; }

  public void connectionStatus(WebformConnectionStatusEvent event) { ; }

  public void disconnected(WebformDisconnectedEvent event) { ; }

  public void endTransfer(WebformEndTransferEvent event) { ; }

  public void error(WebformErrorEvent event) { ; }

  public void header(WebformHeaderEvent event) { ; }

  public void redirect(WebformRedirectEvent event) { ; }

  public void setCookie(WebformSetCookieEvent event) { ; }

  public void startTransfer(WebformStartTransferEvent event) { ; }

  public void status(WebformStatusEvent event) { ; }

  public void transfer(WebformTransferEvent event) { ; }

}
