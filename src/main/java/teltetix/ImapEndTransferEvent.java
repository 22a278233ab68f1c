/*
 * Holds just the source object, which the inherited getSource returns.
 */
package teltetix;

public class ImapEndTransferEvent extends java.util.EventObject {

  ImapEndTransferEvent(Object source) {
    super(source);
  }

}
