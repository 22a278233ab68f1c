/*
 * Argument of RssEventListener.setCookie, with no fields of its own.
 */
package teltetix;

public class RssSetCookieEvent extends java.util.EventObject {

  RssSetCookieEvent(Object source) {
    super(source);
  }

}
