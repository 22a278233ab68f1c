/*
 * Argument of AtomEventListener.endTransfer; source only, package-private constructor.
 */
package teltetix;

public class AtomEndTransferEvent extends java.util.EventObject {

  AtomEndTransferEvent(Object source) {
    super(source);
  }

}
