package teltetix;

public class ImapConnectionStatusEvent extends java.util.EventObject {

  public String connectionEvent = null;
  public int statusCode = 0;
  public String description = null;

  ImapConnectionStatusEvent(Object source) {
    super(source);
  }

}
