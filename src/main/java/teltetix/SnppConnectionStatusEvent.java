/*
 * Passed to SnppEventListener.connectionStatus, and holds only its source.
 */
package teltetix;

public class SnppConnectionStatusEvent extends java.util.EventObject {

  SnppConnectionStatusEvent(Object source) {
    super(source);
  }

}
