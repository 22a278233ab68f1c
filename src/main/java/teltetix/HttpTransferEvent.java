/*
 * Event object that carries only its source, with a constructor only this package can call.
 */
package teltetix;

public class HttpTransferEvent extends java.util.EventObject {

  HttpTransferEvent(Object source) {
    super(source);
  }

}
