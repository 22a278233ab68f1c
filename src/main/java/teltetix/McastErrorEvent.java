/*
 * Error event holding a numeric code and a text description.
 */
package teltetix;

public class McastErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  McastErrorEvent(Object source) {
    super(source);
  }

}
