/*
 * Holds only its source, and only code in this package can construct it.
 */
package teltetix;

public class ImapStartTransferEvent extends java.util.EventObject {

  ImapStartTransferEvent(Object source) {
    super(source);
  }

}
