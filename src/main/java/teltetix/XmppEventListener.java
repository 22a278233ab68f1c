/*
 * Callback interface for XMPP sessions, with eleven abstract methods, among them the capitalized
 * IQ and PITrail. Each event class they take holds only its source, so an implementer must write
 * all eleven methods.
 */
package teltetix;

import java.util.EventListener;

public interface XmppEventListener extends EventListener {
  public void IQ(XmppIQEvent e);
  public void PITrail(XmppPITrailEvent e);
  public void buddyUpdate(XmppBuddyUpdateEvent e);
  public void connected(XmppConnectedEvent e);
  public void connectionStatus(XmppConnectionStatusEvent e);
  public void disconnected(XmppDisconnectedEvent e);
  public void error(XmppErrorEvent e);
  public void messageIn(XmppMessageInEvent e);
  public void presence(XmppPresenceEvent e);
  public void subscriptionRequest(XmppSubscriptionRequestEvent e);
  public void sync(XmppSyncEvent e);
}
