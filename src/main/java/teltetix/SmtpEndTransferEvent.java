package teltetix;

public class SmtpEndTransferEvent extends java.util.EventObject {

  public int direction = 0;

  SmtpEndTransferEvent(Object source) {
    super(source);
  }

}
