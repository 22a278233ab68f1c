package teltetix;

public class WebformStatusEvent extends java.util.EventObject {

  public String HTTPVersion = null;
  public int statusCode = 0;
  public String description = null;

  WebformStatusEvent(Object source) {
    super(source);
  }

}
