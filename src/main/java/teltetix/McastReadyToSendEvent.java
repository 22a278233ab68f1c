/*
 * Passed to McastEventListener.readyToSend, and carries only its source.
 */
package teltetix;

public class McastReadyToSendEvent extends java.util.EventObject {

  McastReadyToSendEvent(Object source) {
    super(source);
  }

}
