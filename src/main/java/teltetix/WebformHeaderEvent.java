package teltetix;

public class WebformHeaderEvent extends java.util.EventObject {

  public String field = null;
  public String value = null;

  WebformHeaderEvent(Object source) {
    super(source);
  }

}
