/*
 * Argument of HttpEventListener.status; source only, package-private constructor.
 */
package teltetix;

public class HttpStatusEvent extends java.util.EventObject {

  HttpStatusEvent(Object source) {
    super(source);
  }

}
