/*
 * Event for WhoisEventListener.connectionStatus, with a connection event name, a status code and a
 * description, which default to null, 0 and null.
 */
package teltetix;

public class WhoisConnectionStatusEvent extends java.util.EventObject {

  public String connectionEvent = null;
  public int statusCode = 0;
  public String description = null;

  WhoisConnectionStatusEvent(Object source) {
    super(source);
  }

}
