package teltetix;

public class CaldavEndTransferEvent extends java.util.EventObject {

  public int direction = 0;

  CaldavEndTransferEvent(Object source) {
    super(source);
  }

}
