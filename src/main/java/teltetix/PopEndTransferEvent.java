/*
 * Passed to PopEventListener.endTransfer, and carries nothing but the source.
 */
package teltetix;

public class PopEndTransferEvent extends java.util.EventObject {

  PopEndTransferEvent(Object source) {
    super(source);
  }

}
