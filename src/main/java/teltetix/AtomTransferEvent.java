/*
 * Argument of AtomEventListener.transfer; source only, no progress fields.
 */
package teltetix;

public class AtomTransferEvent extends java.util.EventObject {

  AtomTransferEvent(Object source) {
    super(source);
  }

}
