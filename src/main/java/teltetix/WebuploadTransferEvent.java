/*
 * Event object holding only its source, passed to WebuploadEventListener.transfer.
 */
package teltetix;

public class WebuploadTransferEvent extends java.util.EventObject {

  WebuploadTransferEvent(Object source) {
    super(source);
  }

}
