/*
 * Argument of RssEventListener.endTransfer, carrying only the source.
 */
package teltetix;

public class RssEndTransferEvent extends java.util.EventObject {

  RssEndTransferEvent(Object source) {
    super(source);
  }

}
