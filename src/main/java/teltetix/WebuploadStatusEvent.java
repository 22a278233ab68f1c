/*
 * Event object holding only its source, passed to WebuploadEventListener.status.
 */
package teltetix;

public class WebuploadStatusEvent extends java.util.EventObject {

  WebuploadStatusEvent(Object source) {
    super(source);
  }

}
