package teltetix;

public class SoapDisconnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  SoapDisconnectedEvent(Object source) {
    super(source);
  }

}
