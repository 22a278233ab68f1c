/*
 * Argument of LdapEventListener.error, carrying only the inherited source.
 */
package teltetix;

public class LdapErrorEvent extends java.util.EventObject {

  LdapErrorEvent(Object source) {
    super(source);
  }

}
