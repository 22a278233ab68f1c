/*
 * Passed to RssEventListener.transfer, and holds only its source object.
 */
package teltetix;

public class RssTransferEvent extends java.util.EventObject {

  RssTransferEvent(Object source) {
    super(source);
  }

}
