package teltetix;

public class SnppErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  SnppErrorEvent(Object source) {
    super(source);
  }

}
