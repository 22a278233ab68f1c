package teltetix;

public class SmtpExpandEvent extends java.util.EventObject {

  public String address = null;

  SmtpExpandEvent(Object source) {
    super(source);
  }

}
