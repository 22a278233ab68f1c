package teltetix;

public class CaldavStartTransferEvent extends java.util.EventObject {

  public int direction = 0;

  CaldavStartTransferEvent(Object source) {
    super(source);
  }

}
