/*
 * Passed to JsonEventListener.endElement, and carries only its source.
 */
package teltetix;

public class JsonEndElementEvent extends java.util.EventObject {

  JsonEndElementEvent(Object source) {
    super(source);
  }

}
