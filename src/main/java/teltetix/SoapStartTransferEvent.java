/*
 * Argument of SoapEventListener.startTransfer, and holds only its source.
 */
package teltetix;

public class SoapStartTransferEvent extends java.util.EventObject {

  SoapStartTransferEvent(Object source) {
    super(source);
  }

}
