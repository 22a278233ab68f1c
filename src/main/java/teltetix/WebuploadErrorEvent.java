/*
 * Event object holding only its source, passed to WebuploadEventListener.error.
 */
package teltetix;

public class WebuploadErrorEvent extends java.util.EventObject {

  WebuploadErrorEvent(Object source) {
    super(source);
  }

}
