package teltetix;

public class SoapEndTransferEvent extends java.util.EventObject {

  public int direction = 0;

  SoapEndTransferEvent(Object source) {
    super(source);
  }

}
