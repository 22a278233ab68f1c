package teltetix;

import java.util.EventListener;

/**
 * The Ftp component fires the events specified by this interface.
 */
public interface FtpEventListener extends EventListener {
    /**
     * This event fires when the FTP connection status changes.
     */
    public void connectionStatus(FtpConnectionStatusEvent e);

    /**
     * This event fires once for each entry while parsing the response from the FTP server to a directory listing command.
     */
    public void dirList(FtpDirListEvent e);

    /**
     * This event fires when the download or an upload is complete.
     */
    public void endTransfer(FtpEndTransferEvent e);

    /**
     * This event fires when an error occurs.
     */
    public void error(FtpErrorEvent e);

    /**
     * This event fires for every line of the FTP conversation.
     */
    public void PITrail(FtpPITrailEvent e);

    /**
     * This event fires when the download or an upload starts.
     */
    public void startTransfer(FtpStartTransferEvent e);

    /**
     * This event fires during the download or an upload process.
     */
    public void transfer(FtpTransferEvent e);
}
