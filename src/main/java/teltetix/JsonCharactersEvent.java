/*
 * Passed to JsonEventListener.characters, and holds nothing but its source object.
 */
package teltetix;

public class JsonCharactersEvent extends java.util.EventObject {

  JsonCharactersEvent(Object source) {
    super(source);
  }

}
