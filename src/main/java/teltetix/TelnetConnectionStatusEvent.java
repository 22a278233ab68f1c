/*
 * Passed to TelnetEventListener.connectionStatus; the source is its only state.
 */
package teltetix;

public class TelnetConnectionStatusEvent extends java.util.EventObject {

  TelnetConnectionStatusEvent(Object source) {
    super(source);
  }

}
