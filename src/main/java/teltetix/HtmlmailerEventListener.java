/*
 * Six callbacks, each with its own Htmlmailer event type holding only a source; every one must be
 * implemented.
 */
package teltetix;

import java.util.EventListener;

public interface HtmlmailerEventListener extends EventListener {
  public void PITrail(HtmlmailerPITrailEvent e);
  public void connectionStatus(HtmlmailerConnectionStatusEvent e);
  public void endTransfer(HtmlmailerEndTransferEvent e);
  public void error(HtmlmailerErrorEvent e);
  public void startTransfer(HtmlmailerStartTransferEvent e);
  public void transfer(HtmlmailerTransferEvent e);
}
