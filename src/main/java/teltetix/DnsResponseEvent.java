/*
 * Argument of DnsEventListener.response; five public mutable fields start as 0, null, 0, null,
 * false.
 */
package teltetix;

public class DnsResponseEvent extends java.util.EventObject {

  public int requestId = 0;
  public String domain = null;
  public int statusCode = 0;
  public String description = null;
  public boolean authoritative = false;

  DnsResponseEvent(Object source) {
    super(source);
  }

}
