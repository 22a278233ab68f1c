/*
 * Argument of AtomEventListener.connected; holds only its source, built inside teltetix.
 */
package teltetix;

public class AtomConnectedEvent extends java.util.EventObject {

  AtomConnectedEvent(Object source) {
    super(source);
  }

}
