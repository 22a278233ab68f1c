/*
 * Event object holding only its source, passed to WebdavEventListener.header.
 */
package teltetix;

public class WebdavHeaderEvent extends java.util.EventObject {

  WebdavHeaderEvent(Object source) {
    super(source);
  }

}
