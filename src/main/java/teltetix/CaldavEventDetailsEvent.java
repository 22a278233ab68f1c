package teltetix;

public class CaldavEventDetailsEvent extends java.util.EventObject {

  public String url = null;
  public String responseStatus = null;
  public String etag = null;
  public String calendarData = null;

  CaldavEventDetailsEvent(Object source) {
    super(source);
  }

}
