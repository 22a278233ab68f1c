package teltetix;

/** 
 * This class is an adapter for the IpinfoEventListener interface.
 */
public 
class DefaultIpinfoEventListener implements IpinfoEventListener {
    /**
       Information about errors during data delivery.
     */
    public void error(IpinfoErrorEvent e) { return; }

    /**
       Reports that a request has completed.
     */
    public void requestComplete(IpinfoRequestCompleteEvent e) { return; }
}
