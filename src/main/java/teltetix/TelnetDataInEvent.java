/*
 * Argument of TelnetEventListener.dataIn, carrying only the source.
 */
package teltetix;

public class TelnetDataInEvent extends java.util.EventObject {

  TelnetDataInEvent(Object source) {
    super(source);
  }

}
