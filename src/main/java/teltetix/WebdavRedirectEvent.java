/*
 * Event object holding only its source, passed to WebdavEventListener.redirect.
 */
package teltetix;

public class WebdavRedirectEvent extends java.util.EventObject {

  WebdavRedirectEvent(Object source) {
    super(source);
  }

}
