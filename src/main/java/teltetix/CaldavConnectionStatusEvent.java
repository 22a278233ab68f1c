package teltetix;

public class CaldavConnectionStatusEvent extends java.util.EventObject {

  public String connectionEvent = null;
  public int statusCode = 0;
  public String description = null;

  CaldavConnectionStatusEvent(Object source) {
    super(source);
  }

}
