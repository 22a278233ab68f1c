/*
 * Argument of HttpEventListener.header; source only, package-private constructor.
 */
package teltetix;

public class HttpHeaderEvent extends java.util.EventObject {

  HttpHeaderEvent(Object source) {
    super(source);
  }

}
