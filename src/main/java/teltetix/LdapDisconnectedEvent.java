/*
 * Passed to LdapEventListener.disconnected; the source is its only state.
 */
package teltetix;

public class LdapDisconnectedEvent extends java.util.EventObject {

  LdapDisconnectedEvent(Object source) {
    super(source);
  }

}
