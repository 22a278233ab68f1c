/*
 * Gives each WebdavEventListener callback below an empty body, from connection and transfer events
 * to dirList and resourceProperties. A subclass can override just the events it processes. Every
 * other event returns immediately with no side effect, since the class holds no fields.
 */
package teltetix;

public class DefaultWebdavEventListener implements WebdavEventListener {
  public void connected(WebdavConnectedEvent event) { ; }

  public void connectionStatus(WebdavConnectionStatusEvent event) { ; }

  public void dirList(WebdavDirListEvent event) { ; }

  public void disconnected(WebdavDisconnectedEvent event) { ; }

  public void endTransfer(WebdavEndTransferEvent event) { ; }

  public void error(WebdavErrorEvent event) { ; }

  public void header(WebdavHeaderEvent event) { ; }

  public void redirect(WebdavRedirectEvent event) { ; }

  public void resourceProperties(WebdavResourcePropertiesEvent event) { ; }

  public void setCookie(WebdavSetCookieEvent event) { ; }

  public void startTransfer(WebdavStartTransferEvent event) { ; }

  public void status(WebdavStatusEvent event) { ; }

  public void transfer(WebdavTransferEvent event) { ; }

}
