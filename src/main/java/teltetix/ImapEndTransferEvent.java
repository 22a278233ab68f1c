package teltetix;

public class ImapEndTransferEvent extends java.util.EventObject {

  public int direction = 0;

  ImapEndTransferEvent(Object source) {
    super(source);
  }

}
