/*
 * Event with no fields of its own, carrying just its source.
 */
package teltetix;

public class RestIgnorableWhitespaceEvent extends java.util.EventObject {

  RestIgnorableWhitespaceEvent(Object source) {
    super(source);
  }

}
