package teltetix;

/** 
 * This class is an adapter for the AtomEventListener interface.
 */
public 
class DefaultAtomEventListener implements AtomEventListener {
    /**
       Fires when a connection is established (or fails).
     */
    public void connected(AtomConnectedEvent e) { return; }

    /**
       Reports updates in connection status.
     */
    public void connectionStatus(AtomConnectionStatusEvent e) { return; }

    /**
       Fires when a connection is closed.
     */
    public void disconnected(AtomDisconnectedEvent e) { return; }

    /**
       Fired when the current document finishes processing.
     */
    public void endTransfer(AtomEndTransferEvent e) { return; }

    /**
       Information about errors during data delivery.
     */
    public void error(AtomErrorEvent e) { return; }

    /**
       Retrieves the headers as they are parsed.
     */
    public void header(AtomHeaderEvent e) { return; }

    /**
       Fires when the server initiates a redirect.
     */
    public void redirect(AtomRedirectEvent e) { return; }

    /**
       Fired when the server sends a cookie to the client.
     */
    public void setCookie(AtomSetCookieEvent e) { return; }

    /**
       Notification that the server has begun sending the HTTP document.
     */
    public void startTransfer(AtomStartTransferEvent e) { return; }

    /**
       Retrieve the status line, which is the first line of the server's response.
     */
    public void status(AtomStatusEvent e) { return; }

    /**
       Fired while a document transfer progresses.
     */
    public void transfer(AtomTransferEvent e) { return; }
}
