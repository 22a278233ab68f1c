/*
 * Event for WhoisEventListener.error, carrying an error code (default 0) and a description
 * (default null).
 */
package teltetix;

public class WhoisErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  WhoisErrorEvent(Object source) {
    super(source);
  }

}
