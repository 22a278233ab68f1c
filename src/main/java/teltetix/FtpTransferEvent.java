/*
 * Source plus public direction, bytesTransferred and percentDone starting at 0, and text bytes
 * starting null.
 */
package teltetix;

public class FtpTransferEvent extends java.util.EventObject {

  public int direction = 0;
  public long bytesTransferred = 0;
  public int percentDone = 0;
  public byte[] text = null;

  FtpTransferEvent(Object source) {
    super(source);
  }

}
