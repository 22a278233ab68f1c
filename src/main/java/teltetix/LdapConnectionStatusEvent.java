package teltetix;

public class LdapConnectionStatusEvent extends java.util.EventObject {

  public String connectionEvent = null;
  public int statusCode = 0;
  public String description = null;

  LdapConnectionStatusEvent(Object source) {
    super(source);
  }

}
