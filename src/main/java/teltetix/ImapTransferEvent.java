/*
 * Event object whose only state is the inherited source.
 */
package teltetix;

public class ImapTransferEvent extends java.util.EventObject {

  ImapTransferEvent(Object source) {
    super(source);
  }

}
