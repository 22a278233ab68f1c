/*
 * Passed to SoapEventListener.endTransfer, and carries only its source.
 */
package teltetix;

public class SoapEndTransferEvent extends java.util.EventObject {

  SoapEndTransferEvent(Object source) {
    super(source);
  }

}
