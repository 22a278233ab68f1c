package teltetix;

public class WebformEndTransferEvent extends java.util.EventObject {

  public int direction = 0;

  WebformEndTransferEvent(Object source) {
    super(source);
  }

}
