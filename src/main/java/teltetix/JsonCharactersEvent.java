package teltetix;

public class JsonCharactersEvent extends java.util.EventObject {

  public byte[] text = null;

  JsonCharactersEvent(Object source) {
    super(source);
  }

}
