/*
 * Passed to RssEventListener.startTransfer, carrying only its source.
 */
package teltetix;

public class RssStartTransferEvent extends java.util.EventObject {

  RssStartTransferEvent(Object source) {
    super(source);
  }

}
