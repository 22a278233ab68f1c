/*
 * Argument of TelnetEventListener.doDo, with no payload beyond the source.
 */
package teltetix;

public class TelnetDoDoEvent extends java.util.EventObject {

  TelnetDoDoEvent(Object source) {
    super(source);
  }

}
