/*
 * Source plus public direction and message, starting at 0 and null.
 */
package teltetix;

public class FtpPITrailEvent extends java.util.EventObject {

  public int direction = 0;
  public String message = null;

  FtpPITrailEvent(Object source) {
    super(source);
  }

}
