package teltetix;

public class JsonIgnorableWhitespaceEvent extends java.util.EventObject {

  public String text = null;

  JsonIgnorableWhitespaceEvent(Object source) {
    super(source);
  }

}
