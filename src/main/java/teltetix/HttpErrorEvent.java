/*
 * Argument of HttpEventListener.error; source only, no error fields.
 */
package teltetix;

public class HttpErrorEvent extends java.util.EventObject {

  HttpErrorEvent(Object source) {
    super(source);
  }

}
