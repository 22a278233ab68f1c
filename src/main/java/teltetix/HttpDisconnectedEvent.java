/*
 * Argument of HttpEventListener.disconnected; source only, built inside teltetix.
 */
package teltetix;

public class HttpDisconnectedEvent extends java.util.EventObject {

  HttpDisconnectedEvent(Object source) {
    super(source);
  }

}
