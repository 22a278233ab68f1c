package teltetix;

public class HttpStatusEvent extends java.util.EventObject {

  public String HTTPVersion = null;
  public int statusCode = 0;
  public String description = null;

  HttpStatusEvent(Object source) {
    super(source);
  }

}
