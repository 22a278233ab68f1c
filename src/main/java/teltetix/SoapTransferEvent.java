/*
 * Argument of SoapEventListener.transfer, carrying only its source object.
 */
package teltetix;

public class SoapTransferEvent extends java.util.EventObject {

  SoapTransferEvent(Object source) {
    super(source);
  }

}
