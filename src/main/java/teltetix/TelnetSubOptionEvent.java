/*
 * Argument of TelnetEventListener.subOption, with no fields of its own.
 */
package teltetix;

public class TelnetSubOptionEvent extends java.util.EventObject {

  TelnetSubOptionEvent(Object source) {
    super(source);
  }

}
