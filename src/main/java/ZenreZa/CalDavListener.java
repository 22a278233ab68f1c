/*
 * Callbacks that a CalDavClient's owner implements, one method per event. fireRedirect passes
 * cancel as an array, which is the one way a callback here can hand a value back.
 */
package ZenreZa;

/**
 * The events a CalDavClient raises to its owner.
 */
public interface CalDavListener {
    void fireConnectionStatus(String connectionEvent, int statusCode, String description);
    void fireConnected(int statusCode, String description);
    void fireDisconnected(int statusCode, String description);
    void fireStartTransfer(int direction);
    void fireEndTransfer(int direction);
    void fireError(int errorCode, String description);
    void fireHeader(String field, String value);
    void fireRedirect(String location, boolean[] cancel);
    void fireSetCookie(String name, String value, String path, String domain, String expires, boolean secure);
    void fireStatus(String version, int statusCode, String description);
    void fireTransfer(int direction, long bytesTransferred, int percentDone, byte[] text);
    void fireFreeBusy(String fbType, String period);
    void fireEventDetails(String url, String responseStatus, String etag, String calendarData);
}
