package teltetix;

public class HttpTransferEvent extends java.util.EventObject {

  public int direction = 0;
  public long bytesTransferred = 0;
  public int percentDone = 0;
  public byte[] text = null;

  HttpTransferEvent(Object source) {
    super(source);
  }

}
