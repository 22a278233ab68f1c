/*
 * Argument of PopEventListener.startTransfer, holding nothing but its source.
 */
package teltetix;

public class PopStartTransferEvent extends java.util.EventObject {

  PopStartTransferEvent(Object source) {
    super(source);
  }

}
