/*
 * Ten-callback listener for Ldap connection, result and search events; an implementation must
 * provide every method, even the ones it ignores.
 */
package teltetix;

import java.util.EventListener;

public interface LdapEventListener extends EventListener {
  public void connected(LdapConnectedEvent e);
  public void connectionStatus(LdapConnectionStatusEvent e);
  public void disconnected(LdapDisconnectedEvent e);
  public void error(LdapErrorEvent e);
  public void extendedResponse(LdapExtendedResponseEvent e);
  public void result(LdapResultEvent e);
  public void searchComplete(LdapSearchCompleteEvent e);
  /**
   * Search notifications are split across page, result, result-reference and completion callbacks.
   */
  public void searchPage(LdapSearchPageEvent e);
  public void searchResult(LdapSearchResultEvent e);
  public void searchResultReference(LdapSearchResultReferenceEvent e);
}
