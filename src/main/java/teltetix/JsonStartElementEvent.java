/*
 * Argument of JsonEventListener.startElement, carrying nothing but its source.
 */
package teltetix;

public class JsonStartElementEvent extends java.util.EventObject {

  JsonStartElementEvent(Object source) {
    super(source);
  }

}
