package teltetix;

public class WebformConnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  WebformConnectedEvent(Object source) {
    super(source);
  }

}
