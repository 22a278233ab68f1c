package teltetix;

public class HttpConnectionStatusEvent extends java.util.EventObject {

  public String connectionEvent = null;
  public int statusCode = 0;
  public String description = null;

  HttpConnectionStatusEvent(Object source) {
    super(source);
  }

}
