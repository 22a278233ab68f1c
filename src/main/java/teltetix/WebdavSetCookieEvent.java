/*
 * Event object holding only its source, passed to WebdavEventListener.setCookie.
 */
package teltetix;

public class WebdavSetCookieEvent extends java.util.EventObject {

  WebdavSetCookieEvent(Object source) {
    super(source);
  }

}
