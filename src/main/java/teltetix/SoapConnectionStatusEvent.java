package teltetix;

public class SoapConnectionStatusEvent extends java.util.EventObject {

  public String connectionEvent = null;
  public int statusCode = 0;
  public String description = null;

  SoapConnectionStatusEvent(Object source) {
    super(source);
  }

}
