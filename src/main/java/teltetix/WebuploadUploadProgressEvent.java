/*
 * Event object holding only its source, passed to WebuploadEventListener.uploadProgress.
 */
package teltetix;

public class WebuploadUploadProgressEvent extends java.util.EventObject {

  WebuploadUploadProgressEvent(Object source) {
    super(source);
  }

}
