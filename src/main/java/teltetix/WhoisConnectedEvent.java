/*
 * Event for WhoisEventListener.connected, carrying a status code (default 0) and a description
 * (default null).
 */
package teltetix;

public class WhoisConnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  WhoisConnectedEvent(Object source) {
    super(source);
  }

}
