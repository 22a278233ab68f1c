/*
 * Argument of HttpEventListener.setCookie; source only, package-private constructor.
 */
package teltetix;

public class HttpSetCookieEvent extends java.util.EventObject {

  HttpSetCookieEvent(Object source) {
    super(source);
  }

}
