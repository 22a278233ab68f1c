package teltetix;

public class WebformStartTransferEvent extends java.util.EventObject {

  public int direction = 0;

  WebformStartTransferEvent(Object source) {
    super(source);
  }

}
