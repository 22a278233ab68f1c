/*
 * Source plus a public int direction starting at 0; built inside teltetix.
 */
package teltetix;

public class FtpStartTransferEvent extends java.util.EventObject {

  public int direction = 0;

  FtpStartTransferEvent(Object source) {
    super(source);
  }

}
