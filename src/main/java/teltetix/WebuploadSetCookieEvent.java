package teltetix;

public class WebuploadSetCookieEvent extends java.util.EventObject {

  public String name = null;
  public String value = null;
  public String expires = null;
  public String domain = null;
  public String path = null;
  public boolean secure = false;

  WebuploadSetCookieEvent(Object source) {
    super(source);
  }

}
