/*
 * Passed to JsonEventListener.ignorableWhitespace, and holds only its source.
 */
package teltetix;

public class JsonIgnorableWhitespaceEvent extends java.util.EventObject {

  JsonIgnorableWhitespaceEvent(Object source) {
    super(source);
  }

}
