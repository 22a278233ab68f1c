package teltetix;

public class CaldavHeaderEvent extends java.util.EventObject {

  public String field = null;
  public String value = null;

  CaldavHeaderEvent(Object source) {
    super(source);
  }

}
