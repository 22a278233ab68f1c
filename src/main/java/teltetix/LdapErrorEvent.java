package teltetix;

public class LdapErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  LdapErrorEvent(Object source) {
    super(source);
  }

}
