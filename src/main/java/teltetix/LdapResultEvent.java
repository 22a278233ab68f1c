package teltetix;

public class LdapResultEvent extends java.util.EventObject {

  public int messageId = 0;
  public String matchedDN = null;
  public int resultCode = 0;
  public String description = null;

  LdapResultEvent(Object source) {
    super(source);
  }

}
