/*
 * Protocol trace event holding the direction, the raw PDU bytes, header values (command length,
 * id, status, sequence number) and a command description.
 */
package teltetix;

public class SmppPITrailEvent extends java.util.EventObject {

  public int direction = 0;
  public byte[] PDU = null;
  public int commandLength = 0;
  public int commandId = 0;
  public String commandDescription = null;
  public String commandStatus = null;
  public int sequenceNumber = 0;

  SmppPITrailEvent(Object source) {
    super(source);
  }

}
