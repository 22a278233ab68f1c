package teltetix;

public class LdapSearchResultEvent extends java.util.EventObject {

  public int messageId = 0;
  public String objectDN = null;

  LdapSearchResultEvent(Object source) {
    super(source);
  }

}
