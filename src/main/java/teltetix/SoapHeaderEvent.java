/*
 * Passed to SoapEventListener.header, with no payload beyond its source.
 */
package teltetix;

public class SoapHeaderEvent extends java.util.EventObject {

  SoapHeaderEvent(Object source) {
    super(source);
  }

}
