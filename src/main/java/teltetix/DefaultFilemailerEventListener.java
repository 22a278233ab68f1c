package teltetix;

/** 
 * This class is an adapter for the FilemailerEventListener interface.
 */
public 
class DefaultFilemailerEventListener implements FilemailerEventListener {
    /**
       Traces the commands sent to the server.
     */
    public void PITrail(FilemailerPITrailEvent e) { return; }

    /**
       Reports updates in connection status.
     */
    public void connectionStatus(FilemailerConnectionStatusEvent e) { return; }

    /**
       Fired when the current message or message part finishes.
     */
    public void endTransfer(FilemailerEndTransferEvent e) { return; }

    /**
       Information about errors during data delivery.
     */
    public void error(FilemailerErrorEvent e) { return; }

    /**
       Fired just before transfer of a part begins.
     */
    public void startTransfer(FilemailerStartTransferEvent e) { return; }

    /**
       Fired while a message or message part is transferred.
     */
    public void transfer(FilemailerTransferEvent e) { return; }
}
