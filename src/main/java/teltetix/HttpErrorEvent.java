package teltetix;

public class HttpErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  HttpErrorEvent(Object source) {
    super(source);
  }

}
