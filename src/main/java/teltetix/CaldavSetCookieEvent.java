/*
 * Argument of CaldavEventListener.setCookie; source only, built inside teltetix.
 */
package teltetix;

public class CaldavSetCookieEvent extends java.util.EventObject {

  CaldavSetCookieEvent(Object source) {
    super(source);
  }

}
