/*
 * Callback interface for WebDAV client activity, with thirteen abstract methods, one per kind of
 * event, each taking its own event object. Because none of them has a default body, an implementer
 * must supply all thirteen, even the ones it ignores.
 */
package teltetix;

import java.util.EventListener;

public interface WebdavEventListener extends EventListener {
  public void connected(WebdavConnectedEvent e);
  public void connectionStatus(WebdavConnectionStatusEvent e);
  public void dirList(WebdavDirListEvent e);
  public void disconnected(WebdavDisconnectedEvent e);
  public void endTransfer(WebdavEndTransferEvent e);
  public void error(WebdavErrorEvent e);
  public void header(WebdavHeaderEvent e);
  public void redirect(WebdavRedirectEvent e);
  public void resourceProperties(WebdavResourcePropertiesEvent e);
  public void setCookie(WebdavSetCookieEvent e);
  public void startTransfer(WebdavStartTransferEvent e);
  public void status(WebdavStatusEvent e);
  public void transfer(WebdavTransferEvent e);
}
