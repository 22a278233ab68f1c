package teltetix;

/** 
 * This class is an adapter for the FtpEventListener interface.
 */
public 
class DefaultFtpEventListener implements FtpEventListener {
    /**
       Fires before each command is sent to the server.
     */
    public void PITrail(FtpPITrailEvent e) { return; }

    /**
       Reports updates in connection status.
     */
    public void connectionStatus(FtpConnectionStatusEvent e) { return; }

    /**
       Fired once for each entry of incoming directory information.
     */
    public void dirList(FtpDirListEvent e) { return; }

    /**
       Notification that the current transfer has ended.
     */
    public void endTransfer(FtpEndTransferEvent e) { return; }

    /**
       Information about errors during data delivery.
     */
    public void error(FtpErrorEvent e) { return; }

    /**
       Notification that a file transfer is about to start.
     */
    public void startTransfer(FtpStartTransferEvent e) { return; }

    /**
       Fired while a file transfer progresses.
     */
    public void transfer(FtpTransferEvent e) { return; }
}
