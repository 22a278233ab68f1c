/*
 * Passed to IpportEventListener.error, and holds nothing beyond its source.
 */
package teltetix;

public class IpportErrorEvent extends java.util.EventObject {

  IpportErrorEvent(Object source) {
    super(source);
  }

}
