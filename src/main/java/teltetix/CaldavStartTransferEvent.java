/*
 * Argument of CaldavEventListener.startTransfer; source only, package-private constructor.
 */
package teltetix;

public class CaldavStartTransferEvent extends java.util.EventObject {

  CaldavStartTransferEvent(Object source) {
    super(source);
  }

}
