/*
 * Argument of AtomEventListener.redirect; source only, built inside teltetix.
 */
package teltetix;

public class AtomRedirectEvent extends java.util.EventObject {

  AtomRedirectEvent(Object source) {
    super(source);
  }

}
