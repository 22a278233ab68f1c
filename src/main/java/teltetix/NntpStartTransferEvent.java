/*
 * Argument of NntpEventListener.startTransfer, and holds only its source.
 */
package teltetix;

public class NntpStartTransferEvent extends java.util.EventObject {

  NntpStartTransferEvent(Object source) {
    super(source);
  }

}
