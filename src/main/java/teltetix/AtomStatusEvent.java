/*
 * Argument of AtomEventListener.status; source only, package-private constructor.
 */
package teltetix;

public class AtomStatusEvent extends java.util.EventObject {

  AtomStatusEvent(Object source) {
    super(source);
  }

}
