/*
 * Three-callback listener for trace, connection status and error events.
 */
package teltetix;

import java.util.EventListener;

public interface SnppEventListener extends EventListener {
  public void PITrail(SnppPITrailEvent e);
  public void connectionStatus(SnppConnectionStatusEvent e);
  public void error(SnppErrorEvent e);
}
