/*
 * Argument of HttpEventListener.startTransfer; source only, built inside teltetix.
 */
package teltetix;

public class HttpStartTransferEvent extends java.util.EventObject {

  HttpStartTransferEvent(Object source) {
    super(source);
  }

}
