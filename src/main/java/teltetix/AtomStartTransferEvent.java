/*
 * Argument of AtomEventListener.startTransfer; source only, built inside teltetix.
 */
package teltetix;

public class AtomStartTransferEvent extends java.util.EventObject {

  AtomStartTransferEvent(Object source) {
    super(source);
  }

}
