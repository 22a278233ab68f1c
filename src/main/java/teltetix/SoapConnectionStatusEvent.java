/*
 * Passed to SoapEventListener.connectionStatus, with no fields of its own.
 */
package teltetix;

public class SoapConnectionStatusEvent extends java.util.EventObject {

  SoapConnectionStatusEvent(Object source) {
    super(source);
  }

}
