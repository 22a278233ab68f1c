/*
 * Incoming data event holding raw bytes, the owning connection id and an EOL flag.
 */
package teltetix;

public class IpdaemonDataInEvent extends java.util.EventObject {

  public String connectionId = null;
  public byte[] text = null;
  public boolean EOL = false;

  IpdaemonDataInEvent(Object source) {
    super(source);
  }

}
