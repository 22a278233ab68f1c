/*
 * Argument of AtomEventListener.header; source only, package-private constructor.
 */
package teltetix;

public class AtomHeaderEvent extends java.util.EventObject {

  AtomHeaderEvent(Object source) {
    super(source);
  }

}
