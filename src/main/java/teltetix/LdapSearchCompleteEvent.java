package teltetix;

public class LdapSearchCompleteEvent extends java.util.EventObject {

  public int messageId = 0;
  public String matchedDN = null;
  public int resultCode = 0;
  public String description = null;

  LdapSearchCompleteEvent(Object source) {
    super(source);
  }

}
