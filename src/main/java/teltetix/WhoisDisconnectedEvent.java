/*
 * Event for WhoisEventListener.disconnected, carrying a status code (default 0) and a description
 * (default null).
 */
package teltetix;

public class WhoisDisconnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  WhoisDisconnectedEvent(Object source) {
    super(source);
  }

}
