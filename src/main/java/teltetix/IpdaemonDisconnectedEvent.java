/*
 * Disconnect event with the same three fields as the connected event: connection id, status code
 * and description.
 */
package teltetix;

public class IpdaemonDisconnectedEvent extends java.util.EventObject {

  public String connectionId = null;
  public int statusCode = 0;
  public String description = null;

  IpdaemonDisconnectedEvent(Object source) {
    super(source);
  }

}
