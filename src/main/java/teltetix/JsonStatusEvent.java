package teltetix;

import java.util.EventObject;

/**
  * <p>The JsonStatusEvent type is passed to the Status event handler.</p>
  * <p>It carries the parts of a status line received from the server (for example: HTTP/1.1 200 OK).</p>
*/
public class JsonStatusEvent extends EventObject
{
  /**
   * The HTTP Version returned by the server.
   */
  public String HTTPVersion;
  /**
   * The HTTP response code returned by the server.
   */
  public int statusCode;
  /**
   * The description returned by the server.
   */
  public String description;

  /**
   * Fields start empty, with statusCode 0 meaning no code yet; for "HTTP/1.1 200 OK" they become
   * "HTTP/1.1", 200 and "OK".
   */
  JsonStatusEvent(Object source)
  {
    super(source);
    HTTPVersion = null;
    statusCode = 0;
    description = null;
  }
}
