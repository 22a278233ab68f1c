/*
 * Passed to JsonEventListener.connectionStatus, and has no fields of its own.
 */
package teltetix;

public class JsonConnectionStatusEvent extends java.util.EventObject {

  JsonConnectionStatusEvent(Object source) {
    super(source);
  }

}
