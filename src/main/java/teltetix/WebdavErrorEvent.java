/*
 * Event object holding only its source, passed to WebdavEventListener.error.
 */
package teltetix;

public class WebdavErrorEvent extends java.util.EventObject {

  WebdavErrorEvent(Object source) {
    super(source);
  }

}
