package teltetix;

import java.util.EventListener;

/**
 * One implementation receives every event from an Smpp instance, and an exception it throws is
 * turned into an error event.
 */
public interface SmppEventListener extends EventListener {


  /**
   * Fired to report a change in the connection state.
   */
  public abstract void connectionStatus(SmppConnectionStatusEvent e);


  /**
   * Fired immediately after a connection completes (or fails).
   */
  public abstract void connected(SmppConnectedEvent e);


  /**
   * Fired when a connection is closed.
   */
  public abstract void disconnected(SmppDisconnectedEvent e);


  /**
   * Fired when an SMS message is received from the SMPP server.
   */
  public abstract void messageIn(SmppMessageInEvent e);


  /**
   * Fired when a message-status update is received.
   */
  public abstract void messageStatus(SmppMessageStatusEvent e);


  /**
   * Information about errors during data delivery.
   */
  public abstract void error(SmppErrorEvent e);


  /**
   * This event is fired for every PDU that is sent or received.
   */
  public abstract void PITrail(SmppPITrailEvent e);

}
