/*
 * Event object holding only its source, passed to WebformEventListener.endTransfer.
 */
package teltetix;

public class WebformEndTransferEvent extends java.util.EventObject {

  WebformEndTransferEvent(Object source) {
    super(source);
  }

}
