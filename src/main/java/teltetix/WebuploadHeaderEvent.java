package teltetix;

public class WebuploadHeaderEvent extends java.util.EventObject {

  public String field = null;
  public String value = null;

  WebuploadHeaderEvent(Object source) {
    super(source);
  }

}
