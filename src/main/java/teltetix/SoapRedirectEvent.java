/*
 * Argument of SoapEventListener.redirect, carrying only the source.
 */
package teltetix;

public class SoapRedirectEvent extends java.util.EventObject {

  SoapRedirectEvent(Object source) {
    super(source);
  }

}
