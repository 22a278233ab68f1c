package teltetix;

public class CaldavDisconnectedEvent extends java.util.EventObject {

  public int statusCode = 0;
  public String description = null;

  CaldavDisconnectedEvent(Object source) {
    super(source);
  }

}
