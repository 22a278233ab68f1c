/*
 * Connected event carrying a status code and a description that defaults to null.
 */
package teltetix;

public class RexecConnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  RexecConnectedEvent(Object source) {
    super(source);
  }

}
