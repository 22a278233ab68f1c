/*
 * Two callbacks, error and response, each taking its own event type.
 */
package teltetix;

import java.util.EventListener;

public interface DnsEventListener extends EventListener {
  public void error(DnsErrorEvent e);
  public void response(DnsResponseEvent e);
}
