/*
 * Callback interface for whois lookups, with four methods for connect, status, disconnect and
 * error, whose events carry public code and description fields.
 */
package teltetix;

import java.util.EventListener;

public interface WhoisEventListener extends EventListener {
  public void connected(WhoisConnectedEvent e);
  public void connectionStatus(WhoisConnectionStatusEvent e);
  public void disconnected(WhoisDisconnectedEvent e);
  public void error(WhoisErrorEvent e);
}
