package teltetix;

/** 
 * This class is an adapter for the HttpEventListener interface.
 */
public 
class DefaultHttpEventListener implements HttpEventListener {
    /**
       Fires when a connection is established (or fails).
     */
    public void connected(HttpConnectedEvent e) { return; }

    /**
       Reports updates in connection status.
     */
    public void connectionStatus(HttpConnectionStatusEvent e) { return; }

    /**
       Fires when a connection is closed.
     */
    public void disconnected(HttpDisconnectedEvent e) { return; }

    /**
       Fired when the current document finishes processing.
     */
    public void endTransfer(HttpEndTransferEvent e) { return; }

    /**
       Information about errors during data delivery.
     */
    public void error(HttpErrorEvent e) { return; }

    /**
       Retrieves the headers as they are parsed.
     */
    public void header(HttpHeaderEvent e) { return; }

    /**
       Fires when the server initiates a redirect.
     */
    public void redirect(HttpRedirectEvent e) { return; }

    /**
       Fired when the server sends a cookie to the client.
     */
    public void setCookie(HttpSetCookieEvent e) { return; }

    /**
       Notification that the server has begun sending the HTTP document.
     */
    public void startTransfer(HttpStartTransferEvent e) { return; }

    /**
       Retrieve the status line, which is the first line of the server's response.
     */
    public void status(HttpStatusEvent e) { return; }

    /**
       Fired while a document transfer progresses.
     */
    public void transfer(HttpTransferEvent e) { return; }
}
