package teltetix;

public class WebformErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  WebformErrorEvent(Object source) {
    super(source);
  }

}
