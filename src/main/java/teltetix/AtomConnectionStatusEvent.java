/*
 * Argument of AtomEventListener.connectionStatus; source only, package-private constructor.
 */
package teltetix;

public class AtomConnectionStatusEvent extends java.util.EventObject {

  AtomConnectionStatusEvent(Object source) {
    super(source);
  }

}
