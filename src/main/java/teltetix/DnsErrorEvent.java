/*
 * Argument of DnsEventListener.error; public errorCode and description start at 0 and null.
 */
package teltetix;

public class DnsErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  DnsErrorEvent(Object source) {
    super(source);
  }

}
