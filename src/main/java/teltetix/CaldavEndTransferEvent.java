/*
 * Argument of CaldavEventListener.endTransfer; source only, package-private constructor.
 */
package teltetix;

public class CaldavEndTransferEvent extends java.util.EventObject {

  CaldavEndTransferEvent(Object source) {
    super(source);
  }

}
