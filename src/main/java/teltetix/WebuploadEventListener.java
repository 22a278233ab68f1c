/*
 * Callback interface for upload events, with twelve abstract methods: the same set as the form
 * listener plus uploadProgress. Each of its event classes holds only its source, and an
 * implementer must write all twelve methods.
 */
package teltetix;

import java.util.EventListener;

public interface WebuploadEventListener extends EventListener {
  public void connected(WebuploadConnectedEvent e);
  public void connectionStatus(WebuploadConnectionStatusEvent e);
  public void disconnected(WebuploadDisconnectedEvent e);
  public void endTransfer(WebuploadEndTransferEvent e);
  public void error(WebuploadErrorEvent e);
  public void header(WebuploadHeaderEvent e);
  public void redirect(WebuploadRedirectEvent e);
  public void setCookie(WebuploadSetCookieEvent e);
  public void startTransfer(WebuploadStartTransferEvent e);
  public void status(WebuploadStatusEvent e);
  public void transfer(WebuploadTransferEvent e);
  public void uploadProgress(WebuploadUploadProgressEvent e);
}
