/*
 * Event object holding only its source, passed to WebdavEventListener.startTransfer.
 */
package teltetix;

public class WebdavStartTransferEvent extends java.util.EventObject {

  WebdavStartTransferEvent(Object source) {
    super(source);
  }

}
