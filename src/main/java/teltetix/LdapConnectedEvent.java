package teltetix;

public class LdapConnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  LdapConnectedEvent(Object source) {
    super(source);
  }

}
