package teltetix;

public class HttpDisconnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  HttpDisconnectedEvent(Object source) {
    super(source);
  }

}
