/*
 * Passed to NntpEventListener.transfer, with no fields of its own.
 */
package teltetix;

public class NntpTransferEvent extends java.util.EventObject {

  NntpTransferEvent(Object source) {
    super(source);
  }

}
