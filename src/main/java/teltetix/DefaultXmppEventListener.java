/*
 * Gives each XmppEventListener callback below an empty body, from IQ and messageIn to presence,
 * buddyUpdate and subscriptionRequest. A subclass can override only the events it handles, leaving
 * the rest as no-ops.
 */
package teltetix;

public class DefaultXmppEventListener implements XmppEventListener {
  public void IQ(XmppIQEvent event) { ; }

  public void PITrail(XmppPITrailEvent event) { ; }

  public void buddyUpdate(XmppBuddyUpdateEvent event) { ; }

  public void connected(XmppConnectedEvent event) { ; }

  public void connectionStatus(XmppConnectionStatusEvent event) { ; }

  public void disconnected(XmppDisconnectedEvent event) { ; }

  public void error(XmppErrorEvent event) { ; }

  public void messageIn(XmppMessageInEvent event) { ; }

  public void presence(XmppPresenceEvent event) { ; }

  public void subscriptionRequest(XmppSubscriptionRequestEvent event) { ; }

  public void sync(XmppSyncEvent event) { ; }

}
