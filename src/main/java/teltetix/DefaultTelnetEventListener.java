/*
 * Gives each TelnetEventListener callback below an empty body. These include the option
 * negotiation callbacks doDo, dont, will and wont and the data callbacks dataIn and readyToSend. A
 * subclass overrides only what it needs, and unhandled events do nothing.
 */
package teltetix;

public class DefaultTelnetEventListener implements TelnetEventListener {
  public void command(TelnetCommandEvent event) { ; }

  public void connected(TelnetConnectedEvent event) { ; }

  public void connectionStatus(TelnetConnectionStatusEvent event) { ; }

  public void dataIn(TelnetDataInEvent event) { ; }

  public void disconnected(TelnetDisconnectedEvent event) { ; }

  public void doDo(TelnetDoDoEvent event) { ; }

  public void dont(TelnetDontEvent event) { ; }

  public void error(TelnetErrorEvent event) { ; }

  public void readyToSend(TelnetReadyToSendEvent event) { ; }

  public void subOption(TelnetSubOptionEvent event) { ; }

  public void will(TelnetWillEvent event) { ; }

  public void wont(TelnetWontEvent event) { ; }

}
