package teltetix;

public class WebformConnectionStatusEvent extends java.util.EventObject {

  public String connectionEvent = null;
  public int statusCode = 0;
  public String description = null;

  WebformConnectionStatusEvent(Object source) {
    super(source);
  }

}
