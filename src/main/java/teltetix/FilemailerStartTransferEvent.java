/*
 * Source plus a public int direction starting at 0; built inside teltetix.
 */
package teltetix;

public class FilemailerStartTransferEvent extends java.util.EventObject {

  public int direction = 0;

  FilemailerStartTransferEvent(Object source) {
    super(source);
  }

}
