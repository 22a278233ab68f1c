package teltetix;

/** 
 * This class is an adapter for the LdapEventListener interface.
 */
public 
class DefaultLdapEventListener implements LdapEventListener {
    /**
       Fires when a connection is established (or fails).
     */
    public void connected(LdapConnectedEvent e) { return; }

    /**
       Reports updates in connection status.
     */
    public void connectionStatus(LdapConnectionStatusEvent e) { return; }

    /**
       Fires when a connection is closed.
     */
    public void disconnected(LdapDisconnectedEvent e) { return; }

    /**
       Information about errors during data delivery.
     */
    public void error(LdapErrorEvent e) { return; }

    /**
       Fired when an extended response is received.
     */
    public void extendedResponse(LdapExtendedResponseEvent e) { return; }

    /**
       Fired when an operation result is received from the server.
     */
    public void result(LdapResultEvent e) { return; }

    /**
       Fired when all search results from a search have been received.
     */
    public void searchComplete(LdapSearchCompleteEvent e) { return; }

    /**
       Fired at the end of the search page.
     */
    public void searchPage(LdapSearchPageEvent e) { return; }

    /**
       Fired when a result entry is received.
     */
    public void searchResult(LdapSearchResultEvent e) { return; }

    /**
       Fired when a result reference is received.
     */
    public void searchResultReference(LdapSearchResultReferenceEvent e) { return; }
}
