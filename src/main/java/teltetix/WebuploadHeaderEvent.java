/*
 * Event object holding only its source, passed to WebuploadEventListener.header.
 */
package teltetix;

public class WebuploadHeaderEvent extends java.util.EventObject {

  WebuploadHeaderEvent(Object source) {
    super(source);
  }

}
