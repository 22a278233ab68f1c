package teltetix;

public class ImapPITrailEvent extends java.util.EventObject {

  public int direction = 0;
  public String message = null;

  ImapPITrailEvent(Object source) {
    super(source);
  }

}
