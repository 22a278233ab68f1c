/*
 * Argument of SoapEventListener.disconnected; the source is its only state.
 */
package teltetix;

public class SoapDisconnectedEvent extends java.util.EventObject {

  SoapDisconnectedEvent(Object source) {
    super(source);
  }

}
