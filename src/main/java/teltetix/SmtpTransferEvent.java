package teltetix;

public class SmtpTransferEvent extends java.util.EventObject {

  public int direction = 0;
  public long bytesTransferred = 0;
  public int percentDone = 0;

  SmtpTransferEvent(Object source) {
    super(source);
  }

}
