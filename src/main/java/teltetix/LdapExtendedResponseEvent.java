package teltetix;

public class LdapExtendedResponseEvent extends java.util.EventObject {

  public int messageId = 0;
  public String matchedDN = null;
  public int resultCode = 0;
  public String description = null;
  public String responseName = null;
  public byte[] responseValue = null;

  LdapExtendedResponseEvent(Object source) {
    super(source);
  }

}
