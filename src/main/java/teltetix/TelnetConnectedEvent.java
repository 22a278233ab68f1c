/*
 * Argument of TelnetEventListener.connected, with no fields of its own.
 */
package teltetix;

public class TelnetConnectedEvent extends java.util.EventObject {

  TelnetConnectedEvent(Object source) {
    super(source);
  }

}
