/*
 * Callback interface for a message session: connection, status and disconnection events, errors,
 * incoming messages, per-message delivery status, and protocol trace data given as a byte range.
 */
package ZenreZa;

public interface MessageEventListener {
  void fireConnected(int statusCode, String description);

  void fireConnectionStatus(String connectionEvent, int statusCode, String description);

  void fireDisconnected(int statusCode, String description);

  void fireError(int errorCode, String description);

  void fireMessageIn(String from, String subject, String partCharset, String message);

  void fireMessageStatus(String messageId, int notifyType, int statusCode, String description);

  void firePITrail(int direction, byte[] message, int offset, int length, String msgType, String msgId, int msgLength);

}
