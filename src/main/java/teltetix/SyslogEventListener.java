/*
 * Two callbacks, one for errors and one for each incoming packet.
 */
package teltetix;

import java.util.EventListener;

public interface SyslogEventListener extends EventListener {
  public void error(SyslogErrorEvent e);
  public void packetIn(SyslogPacketInEvent e);
}
