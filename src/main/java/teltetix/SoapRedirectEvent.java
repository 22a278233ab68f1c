package teltetix;

public class SoapRedirectEvent extends java.util.EventObject {

  public String location = null;
  public boolean accept = false;

  SoapRedirectEvent(Object source) {
    super(source);
  }

}
