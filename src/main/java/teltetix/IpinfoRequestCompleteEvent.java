/*
 * Argument of IpinfoEventListener.requestComplete, holding only its source.
 */
package teltetix;

public class IpinfoRequestCompleteEvent extends java.util.EventObject {

  IpinfoRequestCompleteEvent(Object source) {
    super(source);
  }

}
