/*
 * Passed to TelnetEventListener.readyToSend, and holds only its source.
 */
package teltetix;

public class TelnetReadyToSendEvent extends java.util.EventObject {

  TelnetReadyToSendEvent(Object source) {
    super(source);
  }

}
