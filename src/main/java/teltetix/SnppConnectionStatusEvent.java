package teltetix;

public class SnppConnectionStatusEvent extends java.util.EventObject {

  public String connectionEvent = null;
  public int statusCode = 0;
  public String description = null;

  SnppConnectionStatusEvent(Object source) {
    super(source);
  }

}
