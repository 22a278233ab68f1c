/*
 * Passed to SoapEventListener.status, with no fields of its own.
 */
package teltetix;

public class SoapStatusEvent extends java.util.EventObject {

  SoapStatusEvent(Object source) {
    super(source);
  }

}
