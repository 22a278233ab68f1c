package teltetix;

public class CaldavErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  CaldavErrorEvent(Object source) {
    super(source);
  }

}
