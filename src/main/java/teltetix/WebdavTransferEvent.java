/*
 * Event object holding only its source, passed to WebdavEventListener.transfer.
 */
package teltetix;

public class WebdavTransferEvent extends java.util.EventObject {

  WebdavTransferEvent(Object source) {
    super(source);
  }

}
