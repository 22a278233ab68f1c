package teltetix;

public class SoapTransferEvent extends java.util.EventObject {

  public int direction = 0;
  public long bytesTransferred = 0;
  public int percentDone = 0;

  SoapTransferEvent(Object source) {
    super(source);
  }

}
