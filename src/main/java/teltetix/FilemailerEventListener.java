package teltetix;

/**
 * Event listener for Filemailer events.
 */
public interface FilemailerEventListener extends java.util.EventListener {

  /**
   * Fires for information about the server/client session.
   */
  public void PITrail(FilemailerPITrailEvent e);

  /**
   * Fires when a connection state change occurs.
   */
  public void connectionStatus(FilemailerConnectionStatusEvent e);

  /**
   * Fires when a message transfer ends.
   */
  public void endTransfer(FilemailerEndTransferEvent e);

  /**
   * Fires when an error is reported.
   */
  public void error(FilemailerErrorEvent e);

  /**
   * Fires when a message transfer starts.
   */
  public void startTransfer(FilemailerStartTransferEvent e);

  /**
   * Fires during a message's transfer.
   */
  public void transfer(FilemailerTransferEvent e);

}
