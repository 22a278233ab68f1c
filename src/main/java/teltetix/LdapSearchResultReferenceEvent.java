package teltetix;

public class LdapSearchResultReferenceEvent extends java.util.EventObject {

  public int messageId = 0;
  public String referral = null;

  LdapSearchResultReferenceEvent(Object source) {
    super(source);
  }

}
