package teltetix;

public class WebuploadStartTransferEvent extends java.util.EventObject {

  public int direction = 0;

  WebuploadStartTransferEvent(Object source) {
    super(source);
  }

}
