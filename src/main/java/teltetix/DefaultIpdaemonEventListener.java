package teltetix;

/** 
 * This class is an adapter for the IpdaemonEventListener interface.
 */
public 
class DefaultIpdaemonEventListener implements IpdaemonEventListener {
    /**
       Fires when a connection is established (or fails).
     */
    public void connected(IpdaemonConnectedEvent e) { return; }

    /**
       Fires when a client requests a connection.
     */
    public void connectionRequest(IpdaemonConnectionRequestEvent e) { return; }

    /**
       Fires when new data is available for reading.
     */
    public void dataIn(IpdaemonDataInEvent e) { return; }

    /**
       Fires when a connection is closed.
     */
    public void disconnected(IpdaemonDisconnectedEvent e) { return; }

    /**
       Information about errors during data delivery.
     */
    public void error(IpdaemonErrorEvent e) { return; }

    /**
       Fires when it is acceptable to send data to a remote client.
     */
    public void readyToSend(IpdaemonReadyToSendEvent e) { return; }
}
