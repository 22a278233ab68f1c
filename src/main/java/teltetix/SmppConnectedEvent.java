/*
 * Connected event with a status code and a description that defaults to null.
 */
package teltetix;

public class SmppConnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  SmppConnectedEvent(Object source) {
    super(source);
  }

}
