package teltetix;

/** 
 * This class is an adapter for the DnsEventListener interface.
 */
public 
class DefaultDnsEventListener implements DnsEventListener {
    /**
       Information about errors during data delivery.
     */
    public void error(DnsErrorEvent e) { return; }

    /**
       Fires when a response is received from the DNS server.
     */
    public void response(DnsResponseEvent e) { return; }
}
