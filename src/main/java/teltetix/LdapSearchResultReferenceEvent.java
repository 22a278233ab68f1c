/*
 * Argument of LdapEventListener.searchResultReference, holding only its source.
 */
package teltetix;

public class LdapSearchResultReferenceEvent extends java.util.EventObject {

  LdapSearchResultReferenceEvent(Object source) {
    super(source);
  }

}
