/*
 * Passed to IpportEventListener.dataIn; the inherited source is its only state.
 */
package teltetix;

public class IpportDataInEvent extends java.util.EventObject {

  IpportDataInEvent(Object source) {
    super(source);
  }

}
