/*
 * Error event holding a numeric error code and a text description.
 */
package teltetix;

public class RexecErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  RexecErrorEvent(Object source) {
    super(source);
  }

}
