/*
 * Passed to SoapEventListener.setCookie; its only state is the source.
 */
package teltetix;

public class SoapSetCookieEvent extends java.util.EventObject {

  SoapSetCookieEvent(Object source) {
    super(source);
  }

}
