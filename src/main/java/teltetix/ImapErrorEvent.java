package teltetix;

public class ImapErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  ImapErrorEvent(Object source) {
    super(source);
  }

}
