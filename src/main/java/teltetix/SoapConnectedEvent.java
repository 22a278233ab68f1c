package teltetix;

public class SoapConnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  SoapConnectedEvent(Object source) {
    super(source);
  }

}
