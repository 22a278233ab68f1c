/*
 * Receives HTTP client events. FormPoster forwards connection, redirect, header, cookie, transfer
 * and error events to it when its event target implements this interface.
 */
package ZenreZa;

public interface HttpListener
{
  public void fireConnected(int statusCode, String description);
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description);
  public void fireDisconnected(int statusCode, String description);
  public void fireEndTransfer(int direction);
  public void fireError(int errorCode, String description);
  public void fireHeader(String field, String value);
  /**
   * The boolean array is passed through from the client so the listener can write its redirect
   * decision back into it.
   */
  public void fireRedirect(String location, boolean[] accept);
  public void fireSetCookie(String name, String value, String date, String domain, String path, boolean secure);
  public void fireStartTransfer(int direction);
  public void fireTransfer(int direction, long byteCount, int bytesLeft, byte[] text);
}
