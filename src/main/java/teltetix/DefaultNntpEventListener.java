package teltetix;

/** 
 * This class is an adapter for the NntpEventListener interface.
 */
public 
class DefaultNntpEventListener implements NntpEventListener {
    /**
       Traces the commands sent to the server.
     */
    public void PITrail(NntpPITrailEvent e) { return; }

    /**
       Reports updates in connection status.
     */
    public void connectionStatus(NntpConnectionStatusEvent e) { return; }

    /**
       Fired when the current message or message part finishes.
     */
    public void endTransfer(NntpEndTransferEvent e) { return; }

    /**
       Information about errors during data delivery.
     */
    public void error(NntpErrorEvent e) { return; }

    /**
       Fired once for each line of the group list.
     */
    public void groupList(NntpGroupListEvent e) { return; }

    /**
       Fired once for each header in the message overview response.
     */
    public void groupOverview(NntpGroupOverviewEvent e) { return; }

    /**
       Fired once for each line in the group search response.
     */
    public void groupSearch(NntpGroupSearchEvent e) { return; }

    /**
       Fired once for each line in the message header response.
     */
    public void header(NntpHeaderEvent e) { return; }

    /**
       Fired just before transfer of a part begins.
     */
    public void startTransfer(NntpStartTransferEvent e) { return; }

    /**
       Fired while a message or message part is received.
     */
    public void transfer(NntpTransferEvent e) { return; }
}
