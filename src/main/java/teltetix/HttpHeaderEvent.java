package teltetix;

public class HttpHeaderEvent extends java.util.EventObject {

  public String field = null;
  public String value = null;

  HttpHeaderEvent(Object source) {
    super(source);
  }

}
