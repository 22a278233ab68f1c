/*
 * Source plus a public int direction starting at 0; package-private constructor.
 */
package teltetix;

public class FilemailerEndTransferEvent extends java.util.EventObject {

  public int direction = 0;

  FilemailerEndTransferEvent(Object source) {
    super(source);
  }

}
