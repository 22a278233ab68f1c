package teltetix;

public class HttpConnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  HttpConnectedEvent(Object source) {
    super(source);
  }

}
