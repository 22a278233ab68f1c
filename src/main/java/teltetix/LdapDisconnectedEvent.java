package teltetix;

public class LdapDisconnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  LdapDisconnectedEvent(Object source) {
    super(source);
  }

}
