package teltetix;

public class SmtpPITrailEvent extends java.util.EventObject {

  public int direction = 0;
  public String message = null;

  SmtpPITrailEvent(Object source) {
    super(source);
  }

}
