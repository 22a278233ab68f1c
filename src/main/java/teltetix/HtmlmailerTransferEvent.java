/*
 * Argument of HtmlmailerEventListener.transfer; source only, no progress fields.
 */
package teltetix;

public class HtmlmailerTransferEvent extends java.util.EventObject {

  HtmlmailerTransferEvent(Object source) {
    super(source);
  }

}
