package teltetix;

/** 
 * This class is an adapter for the CaldavEventListener interface.
 */
public 
class DefaultCaldavEventListener implements CaldavEventListener {
    /**
       Fires when a connection is established (or fails).
     */
    public void connected(CaldavConnectedEvent e) { return; }

    /**
       Reports updates in connection status.
     */
    public void connectionStatus(CaldavConnectionStatusEvent e) { return; }

    /**
       Fires when a connection is closed.
     */
    public void disconnected(CaldavDisconnectedEvent e) { return; }

    /**
       Fired when the current document finishes processing.
     */
    public void endTransfer(CaldavEndTransferEvent e) { return; }

    /**
       Information about errors during data delivery.
     */
    public void error(CaldavErrorEvent e) { return; }

    /**
       Reports the details of an event.
     */
    public void eventDetails(CaldavEventDetailsEvent e) { return; }

    /**
       Reports free/busy information.
     */
    public void freeBusy(CaldavFreeBusyEvent e) { return; }

    /**
       Retrieves the headers as they are parsed.
     */
    public void header(CaldavHeaderEvent e) { return; }

    /**
       Fires when the server initiates a redirect.
     */
    public void redirect(CaldavRedirectEvent e) { return; }

    /**
       Fired when the server sends a cookie to the client.
     */
    public void setCookie(CaldavSetCookieEvent e) { return; }

    /**
       Notification that the server has begun sending the HTTP document.
     */
    public void startTransfer(CaldavStartTransferEvent e) { return; }

    /**
       Retrieve the status line, which is the first line of the server's response.
     */
    public void status(CaldavStatusEvent e) { return; }

    /**
       Fired while a document transfer progresses.
     */
    public void transfer(CaldavTransferEvent e) { return; }
}
