/*
 * Declares the callbacks an FTP component raises to a listener, covering connection status,
 * PITrail text, transfer start, progress and end, headers, errors and message-list entries.
 */
package ZenreZa;

public interface FtpEventListener {

    public abstract void fireConnectionStatus(String s, int i, String s1);

    public abstract void firePITrail(int i, String s);

    public abstract void fireStartTransfer(int i);

    public abstract void fireEndTransfer(int i);

    public abstract void fireError(int i, String s);

    public abstract void fireHeader(String s, String s1);

    public abstract void fireTransfer(int i, long l, int j, byte[] abyte0, boolean flag);

    void fireMessageList(int i, String s, int j);
}
