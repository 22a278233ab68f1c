/*
 * Event object holding only its source, passed to WebuploadEventListener.endTransfer.
 */
package teltetix;

public class WebuploadEndTransferEvent extends java.util.EventObject {

  WebuploadEndTransferEvent(Object source) {
    super(source);
  }

}
