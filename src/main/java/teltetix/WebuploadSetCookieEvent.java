/*
 * Event object holding only its source, passed to WebuploadEventListener.setCookie.
 */
package teltetix;

public class WebuploadSetCookieEvent extends java.util.EventObject {

  WebuploadSetCookieEvent(Object source) {
    super(source);
  }

}
