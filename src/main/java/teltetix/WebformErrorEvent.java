/*
 * Event object holding only its source, passed to WebformEventListener.error.
 */
package teltetix;

public class WebformErrorEvent extends java.util.EventObject {

  WebformErrorEvent(Object source) {
    super(source);
  }

}
