/*
 * Source plus public direction, long bytesTransferred and percentDone, each starting at 0.
 */
package teltetix;

public class FilemailerTransferEvent extends java.util.EventObject {

  public int direction = 0;
  public long bytesTransferred = 0;
  public int percentDone = 0;

  FilemailerTransferEvent(Object source) {
    super(source);
  }

}
