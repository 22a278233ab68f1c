/*
 * Passed to IpinfoEventListener.error, and carries nothing but its source.
 */
package teltetix;

public class IpinfoErrorEvent extends java.util.EventObject {

  IpinfoErrorEvent(Object source) {
    super(source);
  }

}
