/*
 * Callbacks for connection events, each carrying a status or error code and a description.
 */
package ZenreZa;

public interface ConnectionListener {
   void fireDisconnected(int statusCode, String description);

   void fireConnected(int statusCode, String description);

   void fireConnectionStatus(String connectionEvent, int statusCode, String description);

   void fireError(int errorCode, String description);
}
