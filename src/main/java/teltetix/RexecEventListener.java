/*
 * Six callbacks covering connection lifecycle, errors, and separate stderr and stdout output
 * events.
 */
package teltetix;

import java.util.EventListener;

public interface RexecEventListener extends EventListener {
  public void connected(RexecConnectedEvent e);
  public void connectionStatus(RexecConnectionStatusEvent e);
  public void disconnected(RexecDisconnectedEvent e);
  public void error(RexecErrorEvent e);
  public void stderr(RexecStderrEvent e);
  public void stdout(RexecStdoutEvent e);
}
