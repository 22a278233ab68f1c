/*
 * Seven-callback listener for Smtp trace, status, transfer, error and expand events; implementers
 * must define all of them, including PITrail with its capital initial.
 */
package teltetix;

import java.util.EventListener;

public interface SmtpEventListener extends EventListener {
  public void PITrail(SmtpPITrailEvent e);
  public void connectionStatus(SmtpConnectionStatusEvent e);
  public void endTransfer(SmtpEndTransferEvent e);
  public void error(SmtpErrorEvent e);
  public void expand(SmtpExpandEvent e);
  public void startTransfer(SmtpStartTransferEvent e);
  public void transfer(SmtpTransferEvent e);
}
