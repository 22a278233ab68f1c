/*
 * Passed to TelnetEventListener.will, carrying only its source.
 */
package teltetix;

public class TelnetWillEvent extends java.util.EventObject {

  TelnetWillEvent(Object source) {
    super(source);
  }

}
