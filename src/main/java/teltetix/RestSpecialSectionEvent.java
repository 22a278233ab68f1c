/*
 * Event whose only state is the source passed to its constructor.
 */
package teltetix;

public class RestSpecialSectionEvent extends java.util.EventObject {

  RestSpecialSectionEvent(Object source) {
    super(source);
  }

}
