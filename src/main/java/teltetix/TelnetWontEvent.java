/*
 * Argument of TelnetEventListener.wont, holding nothing but the source.
 */
package teltetix;

public class TelnetWontEvent extends java.util.EventObject {

  TelnetWontEvent(Object source) {
    super(source);
  }

}
