/*
 * Passed to LdapEventListener.searchComplete, carrying nothing but its source.
 */
package teltetix;

public class LdapSearchCompleteEvent extends java.util.EventObject {

  LdapSearchCompleteEvent(Object source) {
    super(source);
  }

}
