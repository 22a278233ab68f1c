/*
 * Argument of HttpEventListener.connectionStatus; source only, package-private constructor.
 */
package teltetix;

public class HttpConnectionStatusEvent extends java.util.EventObject {

  HttpConnectionStatusEvent(Object source) {
    super(source);
  }

}
