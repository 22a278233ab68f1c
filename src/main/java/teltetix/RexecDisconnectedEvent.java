/*
 * Disconnected event holding a status code and a description, which default to zero and null.
 */
package teltetix;

public class RexecDisconnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  RexecDisconnectedEvent(Object source) {
    super(source);
  }

}
