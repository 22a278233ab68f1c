/*
 * Source plus public errorCode and description, starting at 0 and null.
 */
package teltetix;

public class FilemailerErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  FilemailerErrorEvent(Object source) {
    super(source);
  }

}
