/*
 * Argument of SoapEventListener.error, holding nothing but the source.
 */
package teltetix;

public class SoapErrorEvent extends java.util.EventObject {

  SoapErrorEvent(Object source) {
    super(source);
  }

}
