/*
 * Ready-to-send event that names its connection only through connectionId.
 */
package teltetix;

public class IpdaemonReadyToSendEvent extends java.util.EventObject {

  public String connectionId = null;

  IpdaemonReadyToSendEvent(Object source) {
    super(source);
  }

}
