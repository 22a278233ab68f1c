/*
 * Argument of LdapEventListener.searchPage; its only state is the source.
 */
package teltetix;

public class LdapSearchPageEvent extends java.util.EventObject {

  LdapSearchPageEvent(Object source) {
    super(source);
  }

}
