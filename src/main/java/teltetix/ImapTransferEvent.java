package teltetix;

public class ImapTransferEvent extends java.util.EventObject {

  public int direction = 0;
  public long bytesTransferred = 0;
  public int percentDone = 0;
  public String text = null;

  ImapTransferEvent(Object source) {
    super(source);
  }

}
