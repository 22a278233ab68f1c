/*
 * Error event holding a numeric error code and a text description.
 */
package teltetix;

public class SmppErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  SmppErrorEvent(Object source) {
    super(source);
  }

}
