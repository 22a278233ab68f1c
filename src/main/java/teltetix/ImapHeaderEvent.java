package teltetix;

public class ImapHeaderEvent extends java.util.EventObject {

  public String field = null;
  public String value = null;

  ImapHeaderEvent(Object source) {
    super(source);
  }

}
