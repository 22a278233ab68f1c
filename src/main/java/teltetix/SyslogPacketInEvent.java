/*
 * Argument of SyslogEventListener.packetIn, carrying only its source.
 */
package teltetix;

public class SyslogPacketInEvent extends java.util.EventObject {

  SyslogPacketInEvent(Object source) {
    super(source);
  }

}
