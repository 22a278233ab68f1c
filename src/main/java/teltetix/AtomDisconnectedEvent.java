/*
 * Argument of AtomEventListener.disconnected; source only, built inside teltetix.
 */
package teltetix;

public class AtomDisconnectedEvent extends java.util.EventObject {

  AtomDisconnectedEvent(Object source) {
    super(source);
  }

}
