/*
 * Passed to TelnetEventListener.command, and holds only its source.
 */
package teltetix;

public class TelnetCommandEvent extends java.util.EventObject {

  TelnetCommandEvent(Object source) {
    super(source);
  }

}
