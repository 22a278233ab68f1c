/*
 * Argument of HtmlmailerEventListener.endTransfer; source only, built inside teltetix.
 */
package teltetix;

public class HtmlmailerEndTransferEvent extends java.util.EventObject {

  HtmlmailerEndTransferEvent(Object source) {
    super(source);
  }

}
