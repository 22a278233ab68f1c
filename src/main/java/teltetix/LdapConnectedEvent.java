/*
 * Passed to LdapEventListener.connected, and holds only its source object.
 */
package teltetix;

public class LdapConnectedEvent extends java.util.EventObject {

  LdapConnectedEvent(Object source) {
    super(source);
  }

}
