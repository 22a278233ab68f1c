/*
 * Event object holding only its source, passed to WebdavEventListener.status.
 */
package teltetix;

public class WebdavStatusEvent extends java.util.EventObject {

  WebdavStatusEvent(Object source) {
    super(source);
  }

}
