/*
 * Argument of HttpEventListener.connected; source only, built inside teltetix.
 */
package teltetix;

public class HttpConnectedEvent extends java.util.EventObject {

  HttpConnectedEvent(Object source) {
    super(source);
  }

}
