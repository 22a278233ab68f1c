/*
 * Event object holding only its source, passed to WebdavEventListener.endTransfer.
 */
package teltetix;

public class WebdavEndTransferEvent extends java.util.EventObject {

  WebdavEndTransferEvent(Object source) {
    super(source);
  }

}
