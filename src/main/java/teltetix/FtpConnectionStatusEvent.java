/*
 * Source plus public connectionEvent, statusCode and description; defaults null, 0, null.
 */
package teltetix;

public class FtpConnectionStatusEvent extends java.util.EventObject {

  public String connectionEvent = null;
  public int statusCode = 0;
  public String description = null;

  FtpConnectionStatusEvent(Object source) {
    super(source);
  }

}
