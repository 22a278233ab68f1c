/*
 * Argument of LdapEventListener.connectionStatus, with no fields of its own.
 */
package teltetix;

public class LdapConnectionStatusEvent extends java.util.EventObject {

  LdapConnectionStatusEvent(Object source) {
    super(source);
  }

}
