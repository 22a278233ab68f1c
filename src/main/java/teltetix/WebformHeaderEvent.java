/*
 * Event object holding only its source, passed to WebformEventListener.header.
 */
package teltetix;

public class WebformHeaderEvent extends java.util.EventObject {

  WebformHeaderEvent(Object source) {
    super(source);
  }

}
