/*
 * Passed to TelnetEventListener.disconnected, holding nothing but its source.
 */
package teltetix;

public class TelnetDisconnectedEvent extends java.util.EventObject {

  TelnetDisconnectedEvent(Object source) {
    super(source);
  }

}
