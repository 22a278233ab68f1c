package teltetix;

public class JsonErrorEvent extends java.util.EventObject {

  public int errorCode = 0;
  public String description = null;

  JsonErrorEvent(Object source) {
    super(source);
  }

}
