package teltetix;

public class WebuploadConnectionStatusEvent extends java.util.EventObject {

  public String connectionEvent = null;
  public int statusCode = 0;
  public String description = null;

  WebuploadConnectionStatusEvent(Object source) {
    super(source);
  }

}
