/*
 * Connection request event in which accept defaults to false and is a public field any holder may
 * write.
 */
package teltetix;

public class IpdaemonConnectionRequestEvent extends java.util.EventObject {

  public String address = null;
  public int port = 0;
  public boolean accept = false;

  IpdaemonConnectionRequestEvent(Object source) {
    super(source);
  }

}
