/*
 * Argument of LdapEventListener.result, with no payload beyond the source.
 */
package teltetix;

public class LdapResultEvent extends java.util.EventObject {

  LdapResultEvent(Object source) {
    super(source);
  }

}
