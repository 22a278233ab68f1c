package teltetix;

public class CaldavRedirectEvent extends java.util.EventObject {

  public String location = null;
  public boolean accept = false;

  CaldavRedirectEvent(Object source) {
    super(source);
  }

}
