/*
 * Adds nothing to EventObject; only this package can construct it.
 */
package teltetix;

public class RestSetCookieEvent extends java.util.EventObject {

  RestSetCookieEvent(Object source) {
    super(source);
  }

}
