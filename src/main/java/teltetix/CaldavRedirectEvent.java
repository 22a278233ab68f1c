/*
 * Argument of CaldavEventListener.redirect; source only, package-private constructor.
 */
package teltetix;

public class CaldavRedirectEvent extends java.util.EventObject {

  CaldavRedirectEvent(Object source) {
    super(source);
  }

}
