/*
 * Received datagram along with the sender's address and port; the fields default to null and zero.
 */
package teltetix;

public class McastDataInEvent extends java.util.EventObject {

  public byte[] datagram = null;
  public String sourceAddress = null;
  public int sourcePort = 0;

  McastDataInEvent(Object source) {
    super(source);
  }

}
