package teltetix;

public class SoapHeaderEvent extends java.util.EventObject {

  public String field = null;
  public String value = null;

  SoapHeaderEvent(Object source) {
    super(source);
  }

}
