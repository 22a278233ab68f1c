package teltetix;

public class WebuploadEndTransferEvent extends java.util.EventObject {

  public int direction = 0;

  WebuploadEndTransferEvent(Object source) {
    super(source);
  }

}
