/*
 * Passed to LdapEventListener.extendedResponse, and holds only its source.
 */
package teltetix;

public class LdapExtendedResponseEvent extends java.util.EventObject {

  LdapExtendedResponseEvent(Object source) {
    super(source);
  }

}
