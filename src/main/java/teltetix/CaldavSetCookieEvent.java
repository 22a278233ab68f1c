package teltetix;

public class CaldavSetCookieEvent extends java.util.EventObject {

  public String name = null;
  public String value = null;
  public String expires = null;
  public String domain = null;
  public String path = null;
  public boolean secure = false;

  CaldavSetCookieEvent(Object source) {
    super(source);
  }

}
