/*
 * Event object holding only its source, passed to WebformEventListener.transfer.
 */
package teltetix;

public class WebformTransferEvent extends java.util.EventObject {

  WebformTransferEvent(Object source) {
    super(source);
  }

}
