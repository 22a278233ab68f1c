/*
 * Event object holding only its source, passed to WebuploadEventListener.redirect.
 */
package teltetix;

public class WebuploadRedirectEvent extends java.util.EventObject {

  WebuploadRedirectEvent(Object source) {
    super(source);
  }

}
