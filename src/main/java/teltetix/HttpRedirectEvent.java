package teltetix;

public class HttpRedirectEvent extends java.util.EventObject {

  public String location = null;
  public boolean accept = false;

  HttpRedirectEvent(Object source) {
    super(source);
  }

}
