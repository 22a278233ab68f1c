/*
 * Callback interface for instant-messaging events: the connection life cycle, errors, buddy
 * updates, incoming messages, presence, IQ stanzas, subscription requests, sync and protocol trail
 * lines.
 */
package ZenreZa;

public interface ImListener
{
  public void fireBuddyUpdate(int index);
  public void fireConnected(int statusCode, String description);
  public void fireConnectionStatus(String connectionEvent, int statusCode, String description);
  public void fireDisconnected(int statusCode, String description);
  public void fireError(int errorCode, String description);
  /**
   * As with fireSubscriptionRequest, the boolean array lets the listener write its answer back to
   * the caller.
   */
  public void fireIQ(String iq, String queryType, String idAttr, boolean[] handled);
  public void fireMessageIn(String partner, String topic, String status, String message, int length, String type, String sender, String sent, String encoding, String deliveryMode);
  public void firePITrail(int direction, String pitrail);
  public void firePresence(String presence, String resource, String to, int size, String status);
  public void fireSubscriptionRequest(String partner, String topic, boolean[] accept);
  public void fireSync();
}
