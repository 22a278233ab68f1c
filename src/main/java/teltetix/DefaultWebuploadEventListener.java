/*
 * Gives each WebuploadEventListener callback below an empty body, including uploadProgress
 * alongside the connection, header, cookie, redirect, status and transfer events. A subclass
 * overrides only the events it handles, and every other event is ignored.
 */
package teltetix;

public class DefaultWebuploadEventListener implements WebuploadEventListener {
  public void connected(WebuploadConnectedEvent event) { ; }

  public void connectionStatus(WebuploadConnectionStatusEvent event) { ; }

  public void disconnected(WebuploadDisconnectedEvent event) { ; }

  public void endTransfer(WebuploadEndTransferEvent event) { ; }

  public void error(WebuploadErrorEvent event) { ; }

  public void header(WebuploadHeaderEvent event) { ; }

  public void redirect(WebuploadRedirectEvent event) { ; }

  public void setCookie(WebuploadSetCookieEvent event) { ; }

  public void startTransfer(WebuploadStartTransferEvent event) { ; }

  public void status(WebuploadStatusEvent event) { ; }

  public void transfer(WebuploadTransferEvent event) { ; }

  public void uploadProgress(WebuploadUploadProgressEvent event) { ; }

}
