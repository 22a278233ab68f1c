package teltetix;

public class CaldavStatusEvent extends java.util.EventObject {

  public String HTTPVersion = null;
  public int statusCode = 0;
  public String description = null;

  CaldavStatusEvent(Object source) {
    super(source);
  }

}
