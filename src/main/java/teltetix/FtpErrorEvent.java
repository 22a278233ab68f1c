/*
 * Source plus public errorCode and description, starting at 0 and null.
 */
package teltetix;

public class FtpErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  FtpErrorEvent(Object source) {
    super(source);
  }

}
