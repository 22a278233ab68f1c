/*
 * Two-method listener that pairs error reporting with request completion.
 */
package teltetix;

import java.util.EventListener;

public interface IpinfoEventListener extends EventListener {
  public void error(IpinfoErrorEvent e);
  public void requestComplete(IpinfoRequestCompleteEvent e);
}
