/*
 * Passed to LdapEventListener.searchResult, and has no fields of its own.
 */
package teltetix;

public class LdapSearchResultEvent extends java.util.EventObject {

  LdapSearchResultEvent(Object source) {
    super(source);
  }

}
