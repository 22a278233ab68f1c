package teltetix;

public class SmtpStartTransferEvent extends java.util.EventObject {

  public int direction = 0;

  SmtpStartTransferEvent(Object source) {
    super(source);
  }

}
