package teltetix;

public class SmtpErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  SmtpErrorEvent(Object source) {
    super(source);
  }

}
