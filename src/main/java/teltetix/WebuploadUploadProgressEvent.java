package teltetix;

public class WebuploadUploadProgressEvent extends java.util.EventObject {

  public int percentDone = 0;

  WebuploadUploadProgressEvent(Object source) {
    super(source);
  }

}
