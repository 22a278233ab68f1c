package teltetix;

public class CaldavConnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  CaldavConnectedEvent(Object source) {
    super(source);
  }

}
