package teltetix;

/** 
 * This class is an adapter for the IpportEventListener interface.
 */
public 
class DefaultIpportEventListener implements IpportEventListener {
    /**
       Fires when a connection is established (or fails).
     */
    public void connected(IpportConnectedEvent e) { return; }

    /**
       Reports updates in connection status.
     */
    public void connectionStatus(IpportConnectionStatusEvent e) { return; }

    /**
       Fires when new data is available for reading.
     */
    public void dataIn(IpportDataInEvent e) { return; }

    /**
       Fires when a connection is closed.
     */
    public void disconnected(IpportDisconnectedEvent e) { return; }

    /**
       Information about errors during data delivery.
     */
    public void error(IpportErrorEvent e) { return; }

    /**
       Fires when it is acceptable to send data to the remote host.
     */
    public void readyToSend(IpportReadyToSendEvent e) { return; }
}
