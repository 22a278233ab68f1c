package teltetix;

public class SmtpConnectionStatusEvent extends java.util.EventObject {

  public String connectionEvent = null;
  public int statusCode = 0;
  public String description = null;

  SmtpConnectionStatusEvent(Object source) {
    super(source);
  }

}
