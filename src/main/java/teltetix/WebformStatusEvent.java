/*
 * Event object holding only its source, passed to WebformEventListener.status.
 */
package teltetix;

public class WebformStatusEvent extends java.util.EventObject {

  WebformStatusEvent(Object source) {
    super(source);
  }

}
