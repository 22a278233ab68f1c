/*
 * Connection status event with a connectionEvent text, a numeric status code and a description.
 */
package teltetix;

public class SmppConnectionStatusEvent extends java.util.EventObject {

  public String connectionEvent = null;
  public int statusCode = 0;
  public String description = null;

  SmppConnectionStatusEvent(Object source) {
    super(source);
  }

}
