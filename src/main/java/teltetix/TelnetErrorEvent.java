/*
 * Argument of TelnetEventListener.error; its only state is the source.
 */
package teltetix;

public class TelnetErrorEvent extends java.util.EventObject {

  TelnetErrorEvent(Object source) {
    super(source);
  }

}
