/*
 * Argument of HtmlmailerEventListener.startTransfer; source only, built inside teltetix.
 */
package teltetix;

public class HtmlmailerStartTransferEvent extends java.util.EventObject {

  HtmlmailerStartTransferEvent(Object source) {
    super(source);
  }

}
