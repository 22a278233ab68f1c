package teltetix;

public class WebuploadConnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  WebuploadConnectedEvent(Object source) {
    super(source);
  }

}
