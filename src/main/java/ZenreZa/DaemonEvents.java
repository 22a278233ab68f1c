package ZenreZa;

/**
 * The events that DaemonCore raises on its owner (the Ipdaemon component).
 */
public interface DaemonEvents {
  /**
   * statusCode and description are passed through as given; nothing here gives their values a
   * meaning.
   */
  void fireConnected(String connectionId, int statusCode, String description);

  /** accept[0] comes in true; the owner may set it false to refuse the connection. */
  void fireConnectionRequest(String address, int port, boolean[] accept);

  /**
   * The data arrives as raw bytes, not decoded text, despite the parameter name.
   */
  void fireDataIn(String connectionId, byte[] text, boolean EOL);

  void fireDisconnected(String connectionId, int statusCode, String description);

  void fireError(int errorCode, String description);

  void fireReadyToSend(String connectionId);
}
