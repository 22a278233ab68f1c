/*
 * Source plus a public int direction starting at 0; package-private constructor.
 */
package teltetix;

public class FtpEndTransferEvent extends java.util.EventObject {

  public int direction = 0;

  FtpEndTransferEvent(Object source) {
    super(source);
  }

}
