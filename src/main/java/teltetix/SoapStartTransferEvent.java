package teltetix;

public class SoapStartTransferEvent extends java.util.EventObject {

  public int direction = 0;

  SoapStartTransferEvent(Object source) {
    super(source);
  }

}
