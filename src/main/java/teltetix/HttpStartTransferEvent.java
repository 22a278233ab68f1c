package teltetix;

public class HttpStartTransferEvent extends java.util.EventObject {

  public int direction = 0;

  HttpStartTransferEvent(Object source) {
    super(source);
  }

}
