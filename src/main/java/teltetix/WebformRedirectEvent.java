package teltetix;

public class WebformRedirectEvent extends java.util.EventObject {

  public String location = null;
  public boolean accept = false;

  WebformRedirectEvent(Object source) {
    super(source);
  }

}
