package teltetix;

public class SnppPITrailEvent extends java.util.EventObject {

  public int direction = 0;
  public String message = null;

  SnppPITrailEvent(Object source) {
    super(source);
  }

}
