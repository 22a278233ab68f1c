/*
 * Source plus public direction and message, starting at 0 and null.
 */
package teltetix;

public class FilemailerPITrailEvent extends java.util.EventObject {

  public int direction = 0;
  public String message = null;

  FilemailerPITrailEvent(Object source) {
    super(source);
  }

}
