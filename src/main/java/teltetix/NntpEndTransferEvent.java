/*
 * Passed to NntpEventListener.endTransfer, with no fields of its own.
 */
package teltetix;

public class NntpEndTransferEvent extends java.util.EventObject {

  NntpEndTransferEvent(Object source) {
    super(source);
  }

}
