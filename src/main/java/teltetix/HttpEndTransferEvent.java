/*
 * Argument of HttpEventListener.endTransfer; source only, package-private constructor.
 */
package teltetix;

public class HttpEndTransferEvent extends java.util.EventObject {

  HttpEndTransferEvent(Object source) {
    super(source);
  }

}
