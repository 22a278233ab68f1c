/*
 * Event object holding only its source, passed to WebformEventListener.setCookie.
 */
package teltetix;

public class WebformSetCookieEvent extends java.util.EventObject {

  WebformSetCookieEvent(Object source) {
    super(source);
  }

}
