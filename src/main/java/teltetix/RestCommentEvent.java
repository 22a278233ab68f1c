/*
 * Event with no fields of its own beyond the inherited source.
 */
package teltetix;

public class RestCommentEvent extends java.util.EventObject {

  RestCommentEvent(Object source) {
    super(source);
  }

}
