/*
 * Declares the callbacks a client component raises to a listener, covering connection status,
 * connect and disconnect, transfer start, progress and end, headers, redirects, cookies, status
 * and errors. Each event arrives as one method call.
 */
package ZenreZa;

public interface ClientEventListener {

    public abstract void fireConnectionStatus(String s, int i, String s1);

    public abstract void fireConnected(int i, String s);

    public abstract void fireDisconnected(int i, String s);

    public abstract void fireStartTransfer(int i);

    public abstract void fireEndTransfer(int i);

    public abstract void fireError(int i, String s);

    public abstract void fireHeader(String s, String s1);

    public abstract void fireRedirect(String s, boolean[] aflag);

    public abstract void fireSetCookie(String s, String s1, String s2,
                                       String s3, String s4, boolean flag);

    public abstract void fireStatus(String s, int i, String s1);

    public abstract void fireTransfer(int i, long l, int j, byte[] abyte2);
}
