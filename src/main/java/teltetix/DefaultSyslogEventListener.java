/*
 * Gives the two SyslogEventListener callbacks below empty bodies.
 */
package teltetix;

public class DefaultSyslogEventListener implements SyslogEventListener {
  public void error(SyslogErrorEvent event) { ; }

  public void packetIn(SyslogPacketInEvent event) { ; }

}
