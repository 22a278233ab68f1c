package teltetix;

public class WebformDisconnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  WebformDisconnectedEvent(Object source) {
    super(source);
  }

}
