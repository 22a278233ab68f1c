/*
 * Argument of HttpEventListener.redirect; source only, built inside teltetix.
 */
package teltetix;

public class HttpRedirectEvent extends java.util.EventObject {

  HttpRedirectEvent(Object source) {
    super(source);
  }

}
