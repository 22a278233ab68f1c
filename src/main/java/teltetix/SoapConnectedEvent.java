/*
 * Argument of SoapEventListener.connected, holding only its source.
 */
package teltetix;

public class SoapConnectedEvent extends java.util.EventObject {

  SoapConnectedEvent(Object source) {
    super(source);
  }

}
