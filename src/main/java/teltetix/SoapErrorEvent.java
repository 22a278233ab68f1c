package teltetix;

public class SoapErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  SoapErrorEvent(Object source) {
    super(source);
  }

}
