/*
 * Twelve-callback listener for Telnet connection, data, command, suboption and negotiation events;
 * implementers must define all twelve.
 */
package teltetix;

import java.util.EventListener;

public interface TelnetEventListener extends EventListener {
  public void command(TelnetCommandEvent e);
  public void connected(TelnetConnectedEvent e);
  public void connectionStatus(TelnetConnectionStatusEvent e);
  public void dataIn(TelnetDataInEvent e);
  public void disconnected(TelnetDisconnectedEvent e);
  /**
   * The negotiation callbacks doDo, dont, will and wont each take their own event class.
   */
  public void doDo(TelnetDoDoEvent e);
  public void dont(TelnetDontEvent e);
  public void error(TelnetErrorEvent e);
  public void readyToSend(TelnetReadyToSendEvent e);
  public void subOption(TelnetSubOptionEvent e);
  public void will(TelnetWillEvent e);
  public void wont(TelnetWontEvent e);
}
