/*
 * Source plus public connectionEvent, statusCode and description, starting null, 0 and null.
 */
package teltetix;

public class FilemailerConnectionStatusEvent extends java.util.EventObject {

  public String connectionEvent = null;
  public int statusCode = 0;
  public String description = null;

  FilemailerConnectionStatusEvent(Object source) {
    super(source);
  }

}
