package teltetix;

/** 
 * This class is an adapter for the HtmlmailerEventListener interface.
 */
public 
class DefaultHtmlmailerEventListener implements HtmlmailerEventListener {
    /**
       Traces the commands sent to the server.
     */
    public void PITrail(HtmlmailerPITrailEvent e) { return; }

    /**
       Reports updates in connection status.
     */
    public void connectionStatus(HtmlmailerConnectionStatusEvent e) { return; }

    /**
       Fired when the current message or message part finishes.
     */
    public void endTransfer(HtmlmailerEndTransferEvent e) { return; }

    /**
       Information about errors during data delivery.
     */
    public void error(HtmlmailerErrorEvent e) { return; }

    /**
       Fired just before transfer of a part begins.
     */
    public void startTransfer(HtmlmailerStartTransferEvent e) { return; }

    /**
       Fired while a message or message part is transferred.
     */
    public void transfer(HtmlmailerTransferEvent e) { return; }
}
