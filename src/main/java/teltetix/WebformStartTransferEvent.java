/*
 * Event object holding only its source, passed to WebformEventListener.startTransfer.
 */
package teltetix;

public class WebformStartTransferEvent extends java.util.EventObject {

  WebformStartTransferEvent(Object source) {
    super(source);
  }

}
