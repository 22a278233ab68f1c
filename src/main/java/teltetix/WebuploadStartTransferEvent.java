/*
 * Event object holding only its source, passed to WebuploadEventListener.startTransfer.
 */
package teltetix;

public class WebuploadStartTransferEvent extends java.util.EventObject {

  WebuploadStartTransferEvent(Object source) {
    super(source);
  }

}
