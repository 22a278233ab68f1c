package teltetix;

public class LdapSearchPageEvent extends java.util.EventObject {

  public int messageId = 0;
  public String matchedDN = null;
  public int resultCode = 0;
  public String description = null;
  public boolean lastPage = false;

  LdapSearchPageEvent(Object source) {
    super(source);
  }

}
