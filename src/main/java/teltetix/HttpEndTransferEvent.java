package teltetix;

public class HttpEndTransferEvent extends java.util.EventObject {

  public int direction = 0;

  HttpEndTransferEvent(Object source) {
    super(source);
  }

}
