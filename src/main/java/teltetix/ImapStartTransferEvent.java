package teltetix;

public class ImapStartTransferEvent extends java.util.EventObject {

  public int direction = 0;

  ImapStartTransferEvent(Object source) {
    super(source);
  }

}
