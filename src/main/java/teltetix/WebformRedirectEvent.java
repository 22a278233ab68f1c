/*
 * Event object holding only its source, passed to WebformEventListener.redirect.
 */
package teltetix;

public class WebformRedirectEvent extends java.util.EventObject {

  WebformRedirectEvent(Object source) {
    super(source);
  }

}
