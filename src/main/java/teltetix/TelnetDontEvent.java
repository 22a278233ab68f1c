/*
 * Passed to TelnetEventListener.dont, and carries only its source.
 */
package teltetix;

public class TelnetDontEvent extends java.util.EventObject {

  TelnetDontEvent(Object source) {
    super(source);
  }

}
