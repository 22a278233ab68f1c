package teltetix;

public class WebuploadDisconnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  WebuploadDisconnectedEvent(Object source) {
    super(source);
  }

}
