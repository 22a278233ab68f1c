package teltetix;

public class WebuploadStatusEvent extends java.util.EventObject {

  public String HTTPVersion = null;
  public int statusCode = 0;
  public String description = null;

  WebuploadStatusEvent(Object source) {
    super(source);
  }

}
