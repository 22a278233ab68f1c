package teltetix;

public class WebuploadRedirectEvent extends java.util.EventObject {

  public String location = null;
  public boolean accept = false;

  WebuploadRedirectEvent(Object source) {
    super(source);
  }

}
