/*
 * Argument of AtomEventListener.setCookie; source only, package-private constructor.
 */
package teltetix;

public class AtomSetCookieEvent extends java.util.EventObject {

  AtomSetCookieEvent(Object source) {
    super(source);
  }

}
