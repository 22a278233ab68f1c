package teltetix;

public class WebuploadErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  WebuploadErrorEvent(Object source) {
    super(source);
  }

}
